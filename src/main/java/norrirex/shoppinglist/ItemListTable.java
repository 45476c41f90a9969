package norrirex.shoppinglist;

/**
 * The lower tables of the shopping list tab: what is on the list, the items of the database
 * (left) and the free-text entries (right), with their quantities. Read only; the list is edited
 * in the upper tables.
 */
public class ItemListTable extends ListTable {

	public ItemListTable(boolean extended, boolean right, int width, int style) {
		super(extended, right, width, style);
		setFocusable(false);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
