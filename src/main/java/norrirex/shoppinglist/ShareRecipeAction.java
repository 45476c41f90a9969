package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Menu action to share the current recipe
 */
class ShareRecipeAction extends ListAction {
	
	private final MainMenuBar menuBar;

	public ShareRecipeAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("shareRecipeItem"));
		this.menuBar = menuBar;
	}

	/**
	 * Sharing is only possible if the item is custom and unique.
	 */
	public boolean isApplicable(ArticleItem item) {
		// Both conditions are required; a custom item that is not unique cannot be shared.
		return (item.isCustom() && item.isUnique());
	}

	public void actionPerformed(ActionEvent ev) {
		menuBar.frame.getRecipePane().getListView().shareRecipes();
	}
}
