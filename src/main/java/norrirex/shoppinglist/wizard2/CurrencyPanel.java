/*
 * Wizard step that offers a combo box of the entries in WizardPanel.items; the text before each
 * entry's first comma is a currency code. The step is shown only when WizardPanel.choice is 0, and
 * getResult turns the chosen entry back into a Currency.
 */
package norrirex.shoppinglist.wizard2;

import java.util.Currency;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CurrencyPanel extends JPanel implements WizardStep {
    
    private JComboBox currencyBox;
    private JLabel prompt;
    
    public CurrencyPanel(){
	
      buildLayout();
      // Starts on the first entry, then moves to the entry whose code matches
      // WizardSettings.currency. If several entries match, the last one wins.
      currencyBox.setSelectedIndex(0);
      try {
        for(String curItem : (Vector<String>) norrirex.shoppinglist.wizard.WizardPanel.items){
          if (curItem.substring( 0, curItem.indexOf( "," ) ).equals( norrirex.shoppinglist.wizard.WizardSettings.currency.getCurrencyCode() ) ) {
	   currencyBox.setSelectedItem( curItem );
	  }
        }
      } catch (Exception ex){
	// An entry without a comma makes substring throw. The loop then stops, and the selection stays
	// on whatever was selected last.
	ex.printStackTrace();
      }
    }

    private void buildLayout(){

      prompt = new JLabel();
      currencyBox = new JComboBox( norrirex.shoppinglist.wizard.WizardPanel.items );

      setLayout(null);

      prompt.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("selectCurrency"));
      add(prompt);
      prompt.setBounds(20, 20, 190, 14);

      add(currencyBox);
      currencyBox.setBounds(50, 70, 300, 22);

    }


	@Override
	public boolean isAvailable() {
	    if( norrirex.shoppinglist.wizard.WizardPanel.choice != 0 ) {
		return false;
	    }
	    return true;
	}
	
	@Override
	public String getDescription() {
	    return "";
	}
	
	@Override
	public boolean canProceed() {
	    return true;
	}
	
	@Override
	public Object getResult() {
	    try {
		String nasty = (String)currencyBox.getSelectedItem();
		//The currency code comes before the first comma
		return Currency.getInstance(nasty.substring(0, nasty.indexOf(",")));
	    } catch (Exception ex){
		ex.printStackTrace();
	    }
	    // Reached when nothing is selected, the entry has no comma, or the code is not a known
	    // currency; the default locale's currency is used instead.
	    return Currency.getInstance(Locale.getDefault());
	}
	
	@Override
	public void onShow() {
	}
}
