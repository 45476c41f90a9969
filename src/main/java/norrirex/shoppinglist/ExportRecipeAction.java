/*
 * Menu action, labelled from the message bundle, that asks its recipe panel to share its recipes
 * when fired.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ExportRecipeAction extends RecipeAction {
	private final RecipePanel2 recipes;

	public ExportRecipeAction(RecipePanel2 parent) {
		super(Messages.getString("exportRecipeToClipboardItem"));
		this.recipes = parent;
	}

	public void actionPerformed(ActionEvent e) {
		recipes.shareRecipes();
	}
}
