/*
 * Menu action that is applicable only while the recipe tab is selected and nothing is being
 * edited; when triggered, it hands the search to the menu bar's recipe editor.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Find: searches the recipes of the cookbook.
 */
class FindAction extends ListAction {

	/**
	 * Kept so that the recipe editor is looked up at each click rather than once at construction.
	 */
	private final MainMenuBar menuBar;

	public FindAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("findItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().searchRecipes();
	}
}
