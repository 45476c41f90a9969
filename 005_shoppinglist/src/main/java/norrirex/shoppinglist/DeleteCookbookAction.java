package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Delete Cookbook: deletes the open cookbook after a confirmation; the default
 * cookbook cannot be deleted.
 */
class DeleteCookbookAction extends ListAction {

	private final MainMenuBar menuBar;

	public DeleteCookbookAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("deleteCookbookItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && !state.isEditing()
				&& menuBar.getRecipeEditor().getCookbook().isCookbookOpen();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().deleteCookbook();
		menuBar.getRecipeEditor().refreshView();
	}
}
