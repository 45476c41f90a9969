package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * File menu > Import recipe: a recipe file goes into the cookbook.
 */
class RecipeImportAction extends ListAction {

	private final MainMenuBar menuBar;

	public RecipeImportAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("importRecipeItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isNotExpired() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().importRecipeFile();
	}
}
