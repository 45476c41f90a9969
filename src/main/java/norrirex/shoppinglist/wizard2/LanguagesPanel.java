/*
 * Wizard step listing every LanguageOption in WizardSettings.languages as a check box, so the user
 * can choose which languages to include. The constructor builds one ItemCheckBox per option,
 * stores it in that option's includeBox and ticks them all. ShoppingListLanguagePanel reads those
 * boxes, so this panel must be built before that panel is queried. getResult returns the shared
 * list itself, whose boxes hold the choices, and canProceed blocks the step until at least one box
 * is ticked.
 */
package norrirex.shoppinglist.wizard2;

import java.awt.GridLayout;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import norrirex.shoppinglist.wizard.LanguageOption;

public class LanguagesPanel
extends JPanel
implements
WizardStep {
    
    private JCheckBox placeholderBox1;
    private JCheckBox placeholderBox2;
    private JLabel prompt;
    private JPanel listPanel;
    
    public LanguagesPanel() {
        buildLayout();
        //now add all languages to listPanel as checkboxes
        listPanel.removeAll();//clear placeholders
        ListIterator items = norrirex.shoppinglist.wizard.WizardSettings.languages.listIterator();
        while (items.hasNext()) {
            LanguageOption item = (LanguageOption) items.next();
            // The box is stored on the option, not in this panel, so that other steps can read
            // whether the language was included.
            item.includeBox = new norrirex.shoppinglist.widget.ItemCheckBox(item);
            item.includeBox.setText(item.displayName);
            item.includeBox.setOpaque(false);
            listPanel.add(item.includeBox);
        }
        selectAll();
    }
    
    /**
     * Ticks every language's box, so all languages start out included.
     */
    private void selectAll() {
        String defaultLanguage = Locale.getDefault().getLanguage();
        LanguageOption english = null;
        LanguageOption systemDefault = null;
        ListIterator items = norrirex.shoppinglist.wizard.WizardSettings.languages.listIterator();
        while (items.hasNext()) {
            LanguageOption item = (LanguageOption) items.next();
            item.includeBox.setSelected(true);
            if (item.locale.getLanguage().equals(defaultLanguage)) {
                systemDefault = item;
            }
            if (item.locale.getLanguage().equals("en")) {
                english = item;
            }
        }
    }
    
    private void buildLayout() {
        prompt = new JLabel();
        listPanel = new JPanel();
        placeholderBox1 = new JCheckBox();
        placeholderBox2 = new JCheckBox();
        setLayout(null);
        prompt.setText( norrirex.shoppinglist.wizard.WizardPanel.localize( "selectLanguages" ) );
        add( prompt );
        prompt.setBounds( 20, 20, 310, 14 );
        listPanel.setOpaque(false);
        // The grid has ten rows, and the column count follows from the number of boxes: up to ten
        // languages form one column, and an eleventh starts a second column.
        listPanel.setLayout( new GridLayout( 10, 1 ) );
        placeholderBox1.setText( "fake1" );
        listPanel.add( placeholderBox1 );
        placeholderBox2.setText( "fake2" );
        listPanel.add( placeholderBox2 );
        add( listPanel );
        listPanel.setBounds( 20, 50, 150, 230 );
    }
    
    @Override
    public boolean isAvailable() {
        return true;
    }
    
    @Override
    public String getDescription() {
        return norrirex.shoppinglist.wizard.WizardPanel.localize( "explanationLanguages" );
    }
    
    @Override
    public Object getResult() {
        return norrirex.shoppinglist.wizard.WizardSettings.languages;
    }
    
    @Override
    public boolean canProceed() {
        int included = 0;
        ListIterator items = norrirex.shoppinglist.wizard.WizardSettings.languages.listIterator();
        while (items.hasNext()) {
            LanguageOption item = (LanguageOption) items.next();
            if (item.includeBox.isSelected()) {
                included++;
            }
        }
        // With no box ticked, an error dialog shows the localized warning and the wizard cannot
        // move on; one or more ticked boxes let it pass.
        if (included == 0) {
            //message dialog
            JOptionPane.showMessageDialog( null, norrirex.shoppinglist.wizard.WizardPanel.localize( "selectOneLanguageWarning" ), null, JOptionPane.ERROR_MESSAGE );
            return false;
        }
        return true;
    }
    
    @Override
    public void onShow() {
    }
}
