package norrirex.shoppinglist;

/**
 * Selects a row of the article table and scrolls it into view; queued on the event thread after
 * the aisle row of the article has been selected.
 */
class ArticleRowSelector implements Runnable {
	private final SupermarketPanel owner;
	private final int row;

	ArticleRowSelector(SupermarketPanel owner, int row) {
		this.owner = owner;
		this.row = row;
	}

	public void run() {
		owner.articleTable.setRowSelectionInterval(row, row);
		owner.articleTable.scrollRectToVisible(owner.articleTable.getCellRect(row, 0, true));
	}
}
