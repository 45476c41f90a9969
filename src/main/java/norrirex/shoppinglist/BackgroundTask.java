/*
 * Runnable that, when run, reports a removal spanning positions 0 through index - 1 to the model;
 * for example, index 3 gives 0 to 2.
 */
package norrirex.shoppinglist;

class BackgroundTask implements Runnable {

	private final int index;

	private final RecipeListModel worker;

	BackgroundTask(RecipeListModel worker, int index) {
		this.worker = worker;
		this.index = index;
	}

	public void run() {
		// Inform model of change
		RecipeListModel.fireRemoved(this.worker, this, 0, this.index - 1);
	}
}
