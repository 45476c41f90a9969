package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Cookbook menu > Copy: the selected recipes go to the clipboard (RecipePanel2.shareRecipes).
 */
class CopyAction extends ListAction {

	private final MainMenuBar menuBar;

	public CopyAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("copyItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().shareRecipes();
	}
}
