package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of an item list table, each a row of cells under the column names.
 */
@SuppressWarnings("serial")
class TableData extends DefaultTableModel {

	TableData(Vector rows, Vector columnNames) {
		super(rows, columnNames);
	}
}
