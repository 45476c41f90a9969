package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Menu item that copies the recipe to the clipboard through its RecipeBook.
 */
class ExportRecipeAction extends MenuAction {
	private final RecipeBook recipes;

	public ExportRecipeAction(RecipeBook parent) {
		super(Messages.getString("exportRecipeToClipboardItem"));
		this.recipes = parent;
	}

	public void actionPerformed(ActionEvent e) {
		recipes.exportToClipboard();
	}
}
