/*
 * A one-column table model with every cell editable, showing a ButtonHolder's items list. It reads
 * the list on each call, so rows follow the list's current size and contents.
 */
package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

public class ListTableModel extends AbstractTableModel
{
	private final ButtonHolder list;

	public ListTableModel(ButtonHolder holder)
	{
		super();
		list = holder;
	}
	public int getRowCount()
	{
		return list.items.size();
	}
	public int getColumnCount()
	{
		return 1;
	}
	public Object getValueAt(int row, int column)
	{
		return list.items.get(row);
	}
	public Class getColumnClass(int column)
	{
		// Loads String.class once into ButtonHolder's shared field and reuses it, so every cell
		// gets String rendering and editing.
		return ButtonHolder.stringClass == null ? (ButtonHolder.stringClass = ButtonHolder.loadClass("java.lang.String")) : ButtonHolder.stringClass;
	}
	public boolean isCellEditable(int row, int column)
	{
		return true;
	}
}
