/*
 * Keeps a numeric text field's integer value. On focus gain it stores the text, and on focus loss
 * it restores that text if the new text does not parse as an int. Both Enter and focus loss apply
 * the owner's settings.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class NumericFieldListener implements ActionListener, FocusListener{

	/**
	 * Shared by every field this listener is attached to. It holds the text as it was when the
	 * current field gained focus.
	 */
	String lastValue;
	private final AppearancePreferencesPanel owner;
	
	public NumericFieldListener(final AppearancePreferencesPanel owner){
		this.owner=owner;
	}
	
	public void actionPerformed(ActionEvent ae) {
		AppearancePreferencesPanel.getSettings(owner).apply();
	}

	public void focusGained(FocusEvent e) {
		JTextField source = (JTextField)e.getSource();
		lastValue = source.getText();
	}

	public void focusLost(FocusEvent e) {
		JTextField source = (JTextField)e.getSource();
		try{
				// For example, "12a" or an empty field reverts to the stored text, such as "12".
				Integer.parseInt(source.getText());
		}catch(NumberFormatException nfe){
			source.setText(lastValue);
		}
		AppearancePreferencesPanel.getSettings(owner).apply();
	}

}
