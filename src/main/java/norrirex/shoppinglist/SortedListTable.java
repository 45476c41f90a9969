package norrirex.shoppinglist;

import javax.swing.table.TableModel;

/**
 * The upper tables of the shopping list tab, in the order of the aisles: the categories (left) and
 * the items of the selected category (right), with the on-the-list check box narrow.
 */
public class SortedListTable extends ListTable {

	public SortedListTable(boolean extended, boolean right, int width, int style) {
		super(extended, right, width, style);
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		if (right && getColumnCount() == 3) {
			getColumnModel().getColumn(0).setMaxWidth(30);
			getColumnModel().getColumn(2).setPreferredWidth(tableWidth / 2);
		} else if (!right && getColumnCount() == 2) {
			getColumnModel().getColumn(1).setMaxWidth(40);
		}
	}
}
