/*
 * Wizard step where the user picks one default shopping-list language from those ticked in
 * LanguagesPanel. The constructor gives each LanguageOption a radio button in a single ButtonGroup
 * and stores it in the option's defaultBox. isAvailable skips the step when at most one language
 * is included and selects that language itself. onShow hides the buttons of excluded languages and
 * calls selectDefault when no included language is selected yet. These later methods read each
 * option's includeBox, so LanguagesPanel must have created those boxes first. getResult returns
 * null because the selected button is the outcome.
 */
package norrirex.shoppinglist.wizard2;

import java.util.ListIterator;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import norrirex.shoppinglist.wizard.LanguageOption;

public class ShoppingListLanguagePanel extends JPanel implements WizardStep {
    private ButtonGroup group;
    private JRadioButton placeholderOne;
    private JRadioButton placeholderTwo;
    private JLabel prompt;
    private JPanel listPanel;
    
    public ShoppingListLanguagePanel() {
        buildLayout();
        //now add all languages to listPanel as radio buttons
        listPanel.removeAll();//clear placeholders
        java.util.ListIterator items = norrirex.shoppinglist.wizard.WizardSettings.languages.listIterator();
        while (items.hasNext()) {
            LanguageOption item = (LanguageOption) items.next();
            item.defaultBox = new norrirex.shoppinglist.widget.ItemRadioButton(item);
            item.defaultBox.setText(item.displayName);
            item.defaultBox.setOpaque(false);
            // Sharing one group makes the choice exclusive: selecting one language's button clears
            // the others.
            group.add(item.defaultBox);
            listPanel.add(item.defaultBox);
        }
    }
    
    /**
     * Picks the included language that matches the default locale's language; if none matches, it
     * picks the variable english, which holds the first included language in list order, whatever
     * that language is. At least one box must be ticked, which LanguagesPanel.canProceed requires.
     */
    private void selectDefault() {
        String defaultLanguage = Locale.getDefault().getLanguage();
        LanguageOption english = null;
        LanguageOption systemDefault = null;
        java.util.ListIterator items = norrirex.shoppinglist.wizard.WizardSettings.languages.listIterator();
        while (items.hasNext()) {
            LanguageOption item = (LanguageOption) items.next();
            if (item.includeBox.isSelected()) {
                if (item.locale.getLanguage().equals(defaultLanguage)) {
                    systemDefault = item;
                }
                if (english == null) {
                    english = item;
                }
            }
        }
        
        //select the system default, else the first included language
        if (systemDefault != null) {
            systemDefault.defaultBox.setSelected(true);
        } else {
            english.defaultBox.setSelected( true );
        }
    }
    
    private void buildLayout() {
        group = new ButtonGroup();
        prompt = new JLabel();
        listPanel = new JPanel();
        placeholderOne = new JRadioButton();
        placeholderTwo = new JRadioButton();
        setLayout( null );
        prompt.setText( norrirex.shoppinglist.wizard.WizardPanel.localize( "selectShoppingListLanguage" ) );
        // A choice of -1 swaps in a different prompt key; the step otherwise behaves the same.
        if( norrirex.shoppinglist.wizard.WizardPanel.choice == -1 ) {
            prompt.setText( norrirex.shoppinglist.wizard.WizardPanel.localize( "selectShoppingListLanguageReader" ) );
        }
        add( prompt );
        prompt.setBounds( 20, 20, 330, 14 );
        listPanel.setOpaque(false);
        listPanel.setLayout( new BoxLayout( listPanel, BoxLayout.Y_AXIS ) );
        placeholderOne.setText( "fake1" );
        listPanel.add( placeholderOne );
        placeholderTwo.setText( "fake2" );
        listPanel.add( placeholderTwo );
        add( listPanel );
        listPanel.setBounds( 20, 50, 160, 230 );
    }
    
    @Override
    public boolean isAvailable() {
        int languageCount = 0;
        LanguageOption foundOption = null;
        java.util.ListIterator items = norrirex.shoppinglist.wizard.WizardSettings.languages.listIterator();
        while (items.hasNext()) {
            LanguageOption item = (LanguageOption) items.next();
            if (item.includeBox.isSelected()) {
                foundOption = item;
                languageCount++;
            }
        }
        // For example, with three languages and one ticked, languageCount is 1, so that language's
        // button is selected and the step is skipped. With none ticked, nothing is selected and
        // the step is also skipped.
        if (languageCount > 1) {
            return true;
            //showing this panel appropriate for more than one language
        }
        //not showing this one: select the only remaining language as the default
        if (foundOption != null) {
            foundOption.defaultBox.setSelected( true );
        }
        return false;
    }
    
    @Override
    public String getDescription() {
        return "";
    }
    
    @Override
    public Object getResult() {
        return null; //no result, just an action
    }
    
    @Override
    public boolean canProceed() {
        return true;//there'll always be something to pick
    }
    
    @Override
    public void onShow() {
        //winnow choices to the included languages
        int includeCount = 0;
        java.util.ListIterator items = norrirex.shoppinglist.wizard.WizardSettings.languages.listIterator();
        while (items.hasNext()) {
            LanguageOption item = (LanguageOption) items.next();
            // Buttons of excluded languages are hidden, so only included languages can be picked.
            item.defaultBox.setVisible(item.includeBox.isSelected());
            if (!item.includeBox.isSelected()) {
                item.defaultBox.setSelected(false);
            } else {
                // includeCount becomes 1 once an included language with a selected button has been
                // seen, and it stays 1 after that. So it ends at 0 only when no included language
                // is selected.
                if ((includeCount == 0) && !item.defaultBox.isSelected()) {
                    includeCount = 0;
                } else {
                    includeCount = 1;
                }
            }
        }
        if (includeCount == 0) {
            selectDefault();
        }
    }
}
