package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calculate button of a PersonsPanel: scales its recipe to the persons typed, keeping the
 * portion size, and tells the panel's listeners. A value that is not a number only beeps.
 */
class CalculateListener implements ActionListener {

	private final PersonsPanel panel;

	CalculateListener(PersonsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		Recipe recipe = PersonsPanel.getItem(panel);
		if (recipe == null) {
			return;
		}
		try {
			recipe.rescale(panel.getPersons(), recipe.getScale());
			panel.setPersons(recipe.getScaledNbPersons());
			panel.fireChanged();
		} catch (NumberFormatException ex) {
			Toolkit.getDefaultToolkit().beep();
			panel.setPersons(recipe.getScaledNbPersons());
		}
	}
}
