package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Recipes menu > Add to shopping list: the ingredients of the selected recipes go to the list.
 */
class AddToListAction extends ListAction {

	private final MainMenuBar menuBar;

	public AddToListAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("addToListItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().addIngredientsToList();
	}
}
