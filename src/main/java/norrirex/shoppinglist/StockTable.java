package norrirex.shoppinglist;

import javax.swing.JTable;

/**
 * The table of an item list view (TableScrollPane): shows the rows of its TableData, editable
 * only when the view allows it.
 */
@SuppressWarnings("serial")
class StockTable extends JTable {
	private final TableScrollPane pane;
	private boolean editable = true;

	StockTable(TableScrollPane pane, TableData data) {
		super(data);
		this.pane = pane;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isCellEditable(int row, int column) {
		return editable && super.isCellEditable(row, column);
	}

	public void clearRows() {
		((TableData) getModel()).setRowCount(0);
	}

	public void setData(TableData data) {
		setModel(data);
	}
}
