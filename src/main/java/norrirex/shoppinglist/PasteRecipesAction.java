package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.JList;

/**
 * Cookbook menu > Paste: the recipes on the clipboard (as Copy puts them there) are added to the
 * cookbook through the recipe list's transfer handler; a recipe as text is imported from it.
 */
class PasteRecipesAction extends ListAction {

	private final MainMenuBar menuBar;

	public PasteRecipesAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("pasteItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		JList list = RecipePanel2.getRecipeList(menuBar.getRecipeEditor());
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		if (contents != null && contents.isDataFlavorSupported(ShoppingList.RECIPE_FLAVOR))
			list.getTransferHandler().importData(list, contents);
		else
			menuBar.getRecipeEditor().pasteRecipeFromClipboard();
	}
}
