/*
 * Menu action applicable only on the recipe tab with an item selected and no edit in progress;
 * when run, it calls the recipe editor's editRecipeInfo.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Recipes menu > Remove recipe: deletes the selected recipes.
 */
class RemoveRecipeAction extends ListAction {

	private final MainMenuBar menuBar;

	public RemoveRecipeAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("removeRecipeItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().editRecipeInfo();
	}
}
