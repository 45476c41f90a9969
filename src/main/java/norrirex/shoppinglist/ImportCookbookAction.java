package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Import cookbook: a cookbook archive (.scb) is opened and added.
 */
class ImportCookbookAction extends ListAction {

	private final MainMenuBar menuBar;

	public ImportCookbookAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("importCookbookItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isNotExpired() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().openCookbookFile();
	}
}
