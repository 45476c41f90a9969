/*
 * Menu action offered on the recipe tab while no recipe is being edited; it runs the recipe
 * editor's renameCategory.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Rename section: renames the selected category.
 */
class RenameSectionAction extends ListAction {

	private final MainMenuBar menuBar;

	public RenameSectionAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("renameSectionItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().renameCategory();
		// The view is refreshed after the rename so the list shows the result.
		menuBar.getRecipeEditor().refreshView();
	}
}
