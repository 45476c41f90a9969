/*
 * Menu action that asks the recipe editor to show the open cookbook's information; it applies only
 * while the menu state reports the recipe tab selected.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Properties: shows the cookbook's information (comment, author, image).
 */
class CookbookPropertiesAction extends ListAction {

	private final MainMenuBar menuBar;

	public CookbookPropertiesAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("cookbookPropertiesItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().showCookbookInfo();
	}
}
