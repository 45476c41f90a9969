package norrirex.shoppinglist;

/**
 * Rows that the arrow keys move between: the row at an index is chosen.
 */
interface ItemModel {
	public void selectIndex(int index);
}
