/*
 * Wizard step asking how to start: a new installation, the previous installation found at
 * WizardPanel.file, or data imported from elsewhere. Whether that file is non-null decides the
 * prompt text, whether the previous-installation button appears and how the import button is
 * labelled. getResult reports the choice as an Integer code.
 */
package norrirex.shoppinglist.wizard2;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class ImportPanel extends JPanel implements WizardStep {
    
    private ButtonGroup group;
    private JTextArea prompt;
    private JRadioButton newInstallButton;
    private JRadioButton importButton;
    private JRadioButton previousButton;
    
    public ImportPanel(){
	
      buildLayout();

    }

    private void buildLayout(){

      group = new ButtonGroup();
      prompt = new JTextArea();
	prompt.setOpaque(false);
	prompt.setEditable(false);
	prompt.setLineWrap(true);
	prompt.setWrapStyleWord(true);
      newInstallButton = new JRadioButton();
      previousButton = new JRadioButton();
      importButton = new JRadioButton();

      setLayout(null);

	if(norrirex.shoppinglist.wizard.WizardPanel.file != null){
	  prompt.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("importFromFoundPreviousPrompt"));
	} else {
	  prompt.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("importFromPreviousPrompt"));
	}
      add(prompt);
      prompt.setBounds(20, 20, 450, 30);

	// Radio buttons are stacked 30 pixels apart, starting at y 86. With a file found they sit at
	// 86, 116 and 146; otherwise only the new-installation and import buttons appear, at 86 and
	// 116.
	int currentY = 86;
      group.add(newInstallButton);
      newInstallButton.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("newInstallationRadioButton"));
      newInstallButton.setFocusPainted(false);
      newInstallButton.setOpaque(false);
      add(newInstallButton);
      newInstallButton.setSelected(true);
      newInstallButton.setBounds(40, currentY, 330, 22);

	currentY = currentY + 30;
	if(norrirex.shoppinglist.wizard.WizardPanel.file != null){
	    group.add(previousButton);
	    previousButton.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("previousInstallationRadioButton")+norrirex.shoppinglist.wizard.WizardPanel.file.getName());
	    previousButton.setFocusPainted(false);
	    previousButton.setOpaque(false);
	    add(previousButton);
	    // Selecting this button in the same group clears the earlier selection of
	    // newInstallButton, so a found installation becomes the preselected choice.
	    previousButton.setSelected(true);
	    previousButton.setBounds(40, currentY, 330, 22);
	    currentY = currentY + 30;
	}
	
      group.add(importButton);
	if(norrirex.shoppinglist.wizard.WizardPanel.file != null){
	  importButton.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("otherPreviousInstallationRadioButton"));
	} else {
	  importButton.setText(norrirex.shoppinglist.wizard.WizardPanel.localize("importDataRadioButton"));
	}
      importButton.setFocusPainted(false);
      importButton.setOpaque(false);
      add(importButton);
      importButton.setBounds(40, currentY, 330, 22);
	currentY = currentY + 30;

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
	    // The code is 0 for a new installation and 2 for an import. 1 is returned otherwise; since
	    // one button of the group is always selected, that can only be the previous-installation
	    // button.
	    if (newInstallButton.isSelected()){
		return new Integer(0);
	    } else if (importButton.isSelected()){
		return new Integer(2);
	    }
	    return new Integer(1);
	}
	
	@Override
	public void onShow() {
	}
}
