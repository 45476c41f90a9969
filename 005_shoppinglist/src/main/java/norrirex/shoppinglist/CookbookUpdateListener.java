package norrirex.shoppinglist;

/**
 * The cookbook was updated (reloaded, synced): the panel shows the selected recipe again, or the
 * cookbook page.
 */
class CookbookUpdateListener implements Reloadable {

	private final RecipePanel2 panel;

	CookbookUpdateListener(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void reload() {
		panel.reloadRecipe();
	}
}
