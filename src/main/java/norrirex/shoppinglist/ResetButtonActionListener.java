package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset button of the scaling bar: scales the recipe back to its own persons and portion size
 * and shows them in the fields.
 */
class ResetButtonActionListener implements ActionListener {

	private final PortionCalculatorPanel panel;

	ResetButtonActionListener(PortionCalculatorPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		Recipe recipe = PortionCalculatorPanel.getRecipe(panel);
		if (recipe != null) {
			recipe.rescale(recipe.getNbPersons(), recipe.getBaseScale());
			panel.reset();
			panel.calculate();
		}
	}
}
