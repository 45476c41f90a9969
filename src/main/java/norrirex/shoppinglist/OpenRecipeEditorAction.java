/*
 * An action, with the toggle icon and an edit-recipe tooltip, that hands the work to the recipe
 * panel it was built with.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Opens the selected recipe in the recipe editor (RecipePanel2.editSelectedRecipe).
 */
class OpenRecipeEditorAction extends RecipeAction {

	private final RecipePanel2 panel;

	OpenRecipeEditorAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("editRecipeItem"), FileUtils.loadIcon("toggle.png"), AppInstaller.getLocalizedString("editRecipeTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editSelectedRecipe();
	}
}
