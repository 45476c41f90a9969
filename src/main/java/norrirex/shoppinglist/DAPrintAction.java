/*
 * Menu action that, when triggered, asks its Direct Access panel to print the selected online
 * recipes, using a localized label, icon and tip.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Direct Access action that prints the selected online recipes.
 */
class DAPrintAction extends RecipeAction {

	/**
	 * Set once in the constructor, so every trigger reaches the same panel.
	 */
	private final DirectAccessRecipePanel panel;

	DAPrintAction(DirectAccessRecipePanel panel) {
		super(AppInstaller.getLocalizedString("printRecipeItem"), FileUtils.loadIcon("print.png"), AppInstaller.getLocalizedString("printRecipeTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.printSelectedRecipes();
	}
}
