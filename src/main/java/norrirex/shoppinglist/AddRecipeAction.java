package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Adds a new recipe to the cookbook and opens it in the editor (RecipePanel2.importRecipe).
 */
class AddRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	AddRecipeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("newRecipeItem"), FileUtils.loadIcon("new.png"), AppInstaller.getLocalizedString("newRecipeTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.importRecipe();
	}
}
