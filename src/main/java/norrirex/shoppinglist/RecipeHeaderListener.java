package norrirex.shoppinglist;

/**
 * After the recipe header scaled the recipe (persons or portion size), the tabs show the scaled
 * quantities.
 */
class RecipeHeaderListener implements Callback2 {

	private final RecipePanel2 panel;

	RecipeHeaderListener(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void invoke() {
		panel.updateTabs();
	}
}
