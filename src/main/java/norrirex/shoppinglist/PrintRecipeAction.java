/*
 * A recipe action bound to one RecipePanel2; running it passes straight to that panel's
 * printSelectedRecipes.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Prints the selected recipes.
 */
class PrintRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	PrintRecipeAction(RecipePanel2 panel) {
		// Shares print.png with the list's print action.
		super(AppInstaller.getLocalizedString("printRecipeItem"), FileUtils.loadIcon("print.png"), AppInstaller.getLocalizedString("printRecipeTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.printSelectedRecipes();
	}
}
