/*
 * When a calculation starts, refreshes the item panel only if the panel's calculator is not
 * running and its recipe data has status 5. The end callback does nothing.
 */
package norrirex.shoppinglist;

class IdleCheckListener implements CalculationListener {
	private final ItemPanel itemPanel;

	IdleCheckListener(ItemPanel itemPanel) {
		this.itemPanel = itemPanel;
	}

	public void onCalculationStart() {
		if (!ItemPanel.getCalculator(itemPanel).isRunning() && ItemPanel.getRecipe(itemPanel).getData().getStatus() == 5) {
			itemPanel.refresh();
		}
	}

	public void onCalculationEnd() {
	}
}
