package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Recipes menu > Move recipe: the selected recipes go to another cookbook, chosen in a list.
 */
class MoveToCookbookAction extends ListAction {

	private final MainMenuBar menuBar;

	public MoveToCookbookAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("moveRecipeItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		String id = CookbookChooser.chooseCookbook(menuBar.getRecipeEditor(), getText());
		if (id != null)
			menuBar.getRecipeEditor().moveRecipesToCookbook(id);
	}
}
