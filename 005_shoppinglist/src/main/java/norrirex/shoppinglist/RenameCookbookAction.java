package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Rename Cookbook: renames the open cookbook (not the default one, nor a locked one).
 */
class RenameCookbookAction extends ListAction {

	private final MainMenuBar menuBar;

	public RenameCookbookAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("renameCookbookItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		Cookbook cookbook = menuBar.getRecipeEditor().getCookbook();
		return state.isRecipeTabSelected() && !state.isEditing() && cookbook.isCookbookOpen() && !cookbook.isReadOnly();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().renameCookbook();
		menuBar.getRecipeEditor().refreshView();
	}
}
