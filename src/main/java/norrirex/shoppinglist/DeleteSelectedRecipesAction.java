/*
 * The label, icon and tooltip are looked up once, in the constructor, and each click goes straight
 * to the panel.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Deletes the selected recipes after confirmation (RecipePanel2.editRecipeInfo).
 */
class DeleteSelectedRecipesAction extends RecipeAction {

	private final RecipePanel2 panel;

	DeleteSelectedRecipesAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("deleteRecipeItem"), FileUtils.loadIcon("delete.png"), AppInstaller.getLocalizedString("deleteRecipeTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Confirmation and deletion both happen inside the panel; nothing here checks the
		// selection.
		panel.editRecipeInfo();
	}
}
