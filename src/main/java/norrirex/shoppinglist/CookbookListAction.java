/*
 * Lets the user pick a cookbook in the chooser dialog, titled with this item's text, and opens it
 * in the recipe editor.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * File menu > Cookbooks: opens one of the cookbooks, chosen in a list.
 */
class CookbookListAction extends ListAction {

	private final MainMenuBar menuBar;

	public CookbookListAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("cookbookListItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.hasCookbooks();
	}

	public void actionPerformed(ActionEvent e) {
		String id = CookbookChooser.chooseCookbook(menuBar.getRecipeEditor(), getText());
		// Null means the dialog was cancelled; "" is the default cookbook and still opens.
		if (id != null)
			menuBar.getRecipeEditor().openCookbook(id);
	}
}
