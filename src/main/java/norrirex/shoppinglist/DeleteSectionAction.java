/*
 * The menu bar is kept so each click reaches its current recipe editor, and isApplicable decides
 * from the tab and editing state when the action is offered.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Delete section: removes the selected category.
 */
class DeleteSectionAction extends ListAction {

	private final MainMenuBar menuBar;

	public DeleteSectionAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("deleteSectionItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		// Both must hold: the recipe tab is showing and nothing is being edited.
		return state.isRecipeTabSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().removeCategory();
		// The refresh runs after the removal, so the view no longer shows the category.
		menuBar.getRecipeEditor().refreshView();
	}
}
