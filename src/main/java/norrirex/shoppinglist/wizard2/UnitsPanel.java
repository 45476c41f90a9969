/*
 * Wizard step that chooses between US and metric units with two grouped radio buttons, preselected
 * from the default locale. getResult reports the choice as a Boolean that is true for US units.
 */
package norrirex.shoppinglist.wizard2;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UnitsPanel extends JPanel implements WizardStep {
    
    private ButtonGroup unitGroup;
    private JLabel prompt;
    private JRadioButton metricButton;
    private JRadioButton usButton;
    
    public UnitsPanel(){
	
      buildLayout();
      // pickUS starts false, so a locale that is not English and has no country ends on metric.
      boolean pickUS = false;
      
      //The locale gives clues on which unit system to use.  
      //If the language is english, we'll go with US units.
      if (Locale.getDefault().getLanguage().equals("en")) {
	pickUS = true;
      }
      //If a country is chosen, we'll go with that.
      String country = Locale.getDefault().getCountry();
      // A country, when present, overrides the language guess: en_GB gives metric, en with no
      // country gives US, and fr_US gives US.
      if (!country.equals("")) {
	  pickUS = country.equals("US");
      }

      if(pickUS){
	usButton.setSelected(true);
      } else {
	metricButton.setSelected(true);
      }
	
    }

    private void buildLayout(){

      unitGroup = new ButtonGroup();
      prompt = new JLabel();
      usButton = new JRadioButton();
      metricButton = new JRadioButton();

      setLayout(null);

      prompt.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("selectUnitPrompt"));
      add(prompt);
      prompt.setBounds(20, 20, 320, 14);

      // Both buttons share unitGroup, so selecting one clears the other.
      unitGroup.add(usButton);
      usButton.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("USUnit"));
      usButton.setFocusPainted(false);
      usButton.setOpaque(false);
      add(usButton);
      usButton.setBounds(40, 70, 320, 22);

      unitGroup.add(metricButton);
      metricButton.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("metricUnit"));
      metricButton.setFocusPainted(false);
      metricButton.setOpaque(false);
      add(metricButton);
      metricButton.setBounds(40, 100, 320, 22);

    }


	@Override
	public boolean isAvailable() {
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
	    // true means US and false means metric. null is returned only if neither button is
	    // selected, which the constructor's preselection prevents at the start.
	    if (usButton.isSelected()){
		return new Boolean(true);
	    } else if (metricButton.isSelected()){
		return new Boolean(false);
	    }
	    return null;
	}
	
	@Override
	public void onShow() {
	}
}
