package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset button of a recipe window: scales the recipe back to its own persons and portion size.
 */
class ResetAction implements ActionListener {

	private final RecipeFrame frame;

	ResetAction(RecipeFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		Recipe recipe = frame.recipe;
		recipe.rescale(recipe.getNbPersons(), recipe.getBaseScale());
		frame.personsField.setText(RecipeFrame.getNumberFormat().format(recipe.getScaledNbPersons()));
		frame.portionField.setText(RecipeFrame.getNumberFormat().format(recipe.getScale()));
		frame.recipePanel.refresh();
	}
}
