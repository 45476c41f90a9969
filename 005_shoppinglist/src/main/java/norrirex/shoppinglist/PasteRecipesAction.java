package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Paste: the recipes on the clipboard (as Copy puts them there) are added to the
 * cookbook.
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
		menuBar.getRecipeEditor().pasteRecipeFromClipboard();
	}
}
