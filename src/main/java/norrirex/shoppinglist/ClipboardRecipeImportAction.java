package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * File menu > Import recipe from clipboard, when no recipe is being edited.
 */
class ClipboardRecipeImportAction extends ListAction {

	private final MainMenuBar menuBar;

	public ClipboardRecipeImportAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("importRecipeFromClipboardItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isNotExpired() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().pasteRecipeFromClipboard();
	}
}
