package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Lock Cookbook (Unlock Cookbook when the open cookbook is locked): protects the
 * open cookbook with a password, or makes it editable again with its password.
 */
class LockCookbookAction extends ListAction {

	private final MainMenuBar menuBar;

	public LockCookbookAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("lockCookbookItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		Cookbook cookbook = menuBar.getRecipeEditor().getCookbook();
		setText(AppInstaller.getLocalizedString(cookbook.isReadOnly() ? "unlockCookbookItem" : "lockCookbookItem"));
		return state.isRecipeTabSelected() && !state.isEditing() && cookbook.isCookbookOpen();
	}

	public void actionPerformed(ActionEvent e) {
		if (menuBar.getRecipeEditor().getCookbook().isReadOnly())
			menuBar.getRecipeEditor().unlockCookbook();
		else
			menuBar.getRecipeEditor().lockCookbook();
		menuBar.getRecipeEditor().refreshView();
	}
}
