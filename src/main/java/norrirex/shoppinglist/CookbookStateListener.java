package norrirex.shoppinglist;

/**
 * When the cookbook enters or leaves search mode its list shows other recipes: the panel drops
 * the selection and shows the cookbook page, and the actions follow.
 */
class CookbookStateListener implements RecipeViewListener {

	private final RecipePanel2 panel;

	CookbookStateListener(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void searchStarted() {
		panel.refreshAfterChange();
	}

	public void searchEnded() {
		panel.refreshAfterChange();
	}
}
