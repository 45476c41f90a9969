package norrirex.shoppinglist;

/**
 * Run on the event thread after a search added a recipe to the results: reports the row of the
 * recipe as added, so that the list shows it.
 */
class ScrollToIndexTask implements Runnable {

	private final int index;

	private final RecipeListModel model;

	ScrollToIndexTask(RecipeListModel model, int index) {
		this.model = model;
		this.index = index;
	}

	public void run() {
		RecipeListModel.fireAdded(this.model, this, this.index, this.index);
	}
}
