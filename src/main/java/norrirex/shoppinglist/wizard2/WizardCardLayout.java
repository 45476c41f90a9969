package norrirex.shoppinglist.wizard2;

import java.awt.CardLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

import norrirex.shoppinglist.wizard.WizardSettings;

/**
 * Cards are named by the order they were added ("0", "1" and so on), and navigation skips steps
 * that report isAvailable false.
 */
public class WizardCardLayout extends CardLayout {
    
    int currentIndex = 0;
    Hashtable steps = new Hashtable();
    JPanel container;
    
    public WizardCardLayout() {
        super();
    }
    
    public void addStep( JPanel parent, JPanel child ) {
        // All steps must share one parent, because only the latest parent is kept and used by
        // show.
        container = parent;
        int index = steps.size();
        parent.add( child, String.valueOf( index ) );
        steps.put( new Integer( index ), child );
        child.setBackground( WizardSettings.background3 );
    }
    
    public void showStep( int index ) {
        currentIndex = index;
        show( container, String.valueOf( index ) );
        // onShow runs after the card is made visible, each time it is shown.
        getStep( index ).onShow();
    }

    public void showFirstAvailable() {
        showStep(findFirstAvailable());
    }

    private int findLastAvailable() {
        //prevent stepping past availability
        int last = steps.size() - 1;
        // Index 0 is returned even when step 0 is unavailable.
        while (last > 0 && !getStep( last ).isAvailable()) {
            last--;
        }
        return last;
    }

    private int findFirstAvailable() {
        //prevent stepping past availability
        int first = 0;
        // Returns steps.size() when no step is available.
        while (first < steps.size() && !getStep( first ).isAvailable()) {
            first++;
        }
        return first;
    }
    
    /**
     * Availability is asked again on every move, since it can depend on choices made in earlier
     * steps. The forward search is bounded by the last available step, so it stops there at the
     * latest.
     */
    public void showNextStep() {
        //prevent stepping past last
        if (currentIndex == findLastAvailable()) {
            return;
        }
        //next step
        int index = currentIndex + 1;
        // Keep stepping forward until we find an available step
        while (index < findLastAvailable() && !getStep( index ).isAvailable()) {
            index++;
        }
        showStep( index );
    }
    
    /**
     * The backward search stops at index 0 whatever that step's availability.
     */
    public void showPreviousStep() {
        // Prevent stepping back past availability
        if (currentIndex == findFirstAvailable()) {
            return;
        }
        // Previous step
        int index = currentIndex - 1;
        // Keep stepping back until we find an available step
        while (index > 0 && !getStep( index ).isAvailable()) {
            index--;
        }
        // Show that step
        showStep( index );
    }

    public boolean isFirst() {
	return (currentIndex == findFirstAvailable());
    }

    public boolean isLast(){
	return (currentIndex == findLastAvailable());
    }
    
    public WizardStep getStep( int index ) {
        return (WizardStep) steps.get( new Integer( index ) );
    }
    
    public WizardStep getCurrentStep() {
        return getStep( currentIndex );
    }
}
