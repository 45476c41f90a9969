package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import norrirex.shoppinglist.index.GarbageCollectTask;

/**
 * Cookbook menu > Compact: the search index of the open cookbook is compacted by the index
 * manager, in the background.
 */
class CompactCookbookAction extends ListAction {

	private final MainMenuBar menuBar;

	public CompactCookbookAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("compactCookbookItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		String cookbookId = menuBar.getRecipeEditor().getCookbookId();
		GarbageCollectTask task = new GarbageCollectTask(cookbookId == null ? "" : cookbookId);
		// type 4: the deferred tasks, which the manager runs when the others are done
		ShoppingList.getIndexer().addTask(task, 4);
		ShoppingList.showStatusMessage(task.getDescription(), 3000);
	}
}
