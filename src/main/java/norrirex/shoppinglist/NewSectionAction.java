/*
 * A Cookbook menu action, enabled only while the recipe tab is selected and nothing is being
 * edited, that asks the recipe editor to add a category.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > New section: a new category, holding the selected recipes.
 */
class NewSectionAction extends ListAction {

	private final MainMenuBar menuBar;

	public NewSectionAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("newSectionItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().addCategory();
		// Refresh after adding so the view shows the new category.
		menuBar.getRecipeEditor().refreshView();
	}
}
