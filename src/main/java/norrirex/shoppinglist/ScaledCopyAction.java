package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Recipes menu > Scaled copy of recipe: a copy of the selected recipe, scaled as asked, is added
 * to the cookbook.
 */
class ScaledCopyAction extends ListAction {

	private final MainMenuBar menuBar;

	public ScaledCopyAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("copyRecipeItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().createRecipe();
	}
}
