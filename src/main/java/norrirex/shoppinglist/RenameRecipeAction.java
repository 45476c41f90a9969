/*
 * Menu action on a recipe panel: asks for a title prefilled with the current one, then applies the
 * trimmed title, saves the recipe, stores it in the panel's cookbook and selects it again.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Gives the selected recipe a new title, saves it and shows the list again in title order.
 */
class RenameRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	RenameRecipeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("renameRecipeItem"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		Recipe recipe = panel.getSelectedRecipe();
		if (recipe == null) {
			return;
		}
		String title = (String) JOptionPane.showInputDialog(panel, AppInstaller.getLocalizedString("recipeTitlePrompt"),
				(String) getValue(NAME), JOptionPane.PLAIN_MESSAGE, null, null, recipe.getTitle());
		// Cancel gives null and a blank entry is rejected; both return before the recipe is
		// touched.
		if (title == null || title.trim().equals("")) {
			return;
		}
		if (!recipe.isInMemory()) {
			recipe.loadFromFile(true);
		}
		recipe.setTitle(title.trim());
		recipe.setModified(true);
		recipe.save();
		panel.getCookbook().saveRecipe(recipe);
		panel.selectRecipe(recipe, false);
	}
}
