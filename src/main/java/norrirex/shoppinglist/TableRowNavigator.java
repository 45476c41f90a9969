/*
 * Moves JTable editing one row up or down. It stops the current edit, selects the neighbouring
 * row, edits it from column 0 and passes the requested field number to the cell editor.
 */
package norrirex.shoppinglist;

import javax.swing.JTable;

class TableRowNavigator implements RowNavigator {

	JTable table;

	ComponentCellEditor operations;

	private final EditController editController;

	public TableRowNavigator(EditController editController, JTable table, ComponentCellEditor operations) {
		this.editController = editController;
		this.table = table;
		this.operations = operations;
	}

	public void moveUp(int mode) {

		int row = this.table.getEditingRow();

		// -1 means nothing is being edited; at row 0 there is no row above, so nothing happens.
		if (row != -1 && row > 0) {
			this.editController.stopEditing();
			this.table.setRowSelectionInterval(row - 1, row - 1);
			this.table.editCellAt(row - 1, 0);
			this.operations.setColumnIndex(mode);
		}
	}

	public void moveDown(int mode) {

		int row = this.table.getEditingRow();

		// With 5 rows, editing row 4 (the last) does nothing.
		if (row != -1 && row < this.table.getRowCount() - 1) {
			this.editController.stopEditing();
			this.table.setRowSelectionInterval(row + 1, row + 1);
			this.table.editCellAt(row + 1, 0);
			this.operations.setColumnIndex(mode);
		}
	}
}
