package norrirex.shoppinglist;

/**
 * A printed list whose columns share its width (FixedWidthComponent takes a third of it).
 */
interface ColumnWidthOwner {
	public int getColumnWidth();

	static int getWidth(ColumnWidthOwner owner) {
		return owner.getColumnWidth();
	}
}
