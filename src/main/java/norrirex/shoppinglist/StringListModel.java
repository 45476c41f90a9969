/*
 * A one-column string table model over a replaceable Vector of rows, showing each row's toString.
 * Editing goes through a ValueEditor. Cells are editable only when the editable flag is set and
 * the editor allows that cell, and edited text goes to the editor's setCell instead of being
 * stored in the rows.
 */
package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class StringListModel extends AbstractTableModel
{
	String columnName;
	Vector rows;
	boolean editable;
	ValueEditor editor;
	static Class stringClass;

	public StringListModel()
	{
	}
	public void setRows(Vector rows)
	{
		this.rows = rows;
		// Replacing the vector fires a full data change, so views re-read every row.
		fireTableDataChanged();
	}
	public String getColumnName(int column)
	{
		return columnName;
	}
	public int getRowCount()
	{
		// A null rows vector counts as an empty table.
		return (rows != null) ? rows.size() : 0;
	}
	public int getColumnCount()
	{
		return 1;
	}
	public Vector getRows()
	{
		return rows;
	}
	public Object getValueAt(int row, int col)
	{
		return rows.elementAt(row).toString();
	}
	public boolean isCellEditable(int row, int column)
	{
		// When editable is set, editor must be non-null, because it is asked about every cell.
		return editable ? editor.isCellEditable(row, column) : false;
	}
	public Class getColumnClass(int column)
	{
		return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
	}
	public void setValueAt(Object value, int row, int column)
	{
		editor.setCell(row, (String) value);
	}
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException classNotFoundException)
		{
			// A missing class is rethrown as NoClassDefFoundError, with the original exception
			// kept as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classNotFoundException);
		}
	}
}
