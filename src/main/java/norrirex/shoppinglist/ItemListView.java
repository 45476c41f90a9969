package norrirex.shoppinglist;

/**
 * A view of an item list (a stock list of the inventory) that its table pane asks to show the
 * list again.
 */
interface ItemListView {
	void refresh();
}
