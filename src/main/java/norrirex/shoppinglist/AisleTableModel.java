/*
 * Presents the aisles of an ItemCatalog as a one-column Swing table, one row per aisle, and turns
 * a cell edit into a rename of that aisle. The catalog may be null, and then the table has no
 * rows, returns null values and ignores edits. Replacing the catalog through setCatalog tells
 * attached tables that the whole structure changed.
 */
package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

public class AisleTableModel extends AbstractTableModel {
	public static final String[] columnNames = new String[]{
		Messages.getString("aisleColumnName")};
	
	protected ItemCatalog data;
	/**
	 * Covers every cell alike, because isCellEditable ignores the row and column.
	 */
	boolean editable;
	
	public AisleTableModel() {
		super();
	}

	public AisleTableModel(ItemCatalog data, boolean editable) {
		this.data = data;
		this.editable = editable;
	}
	
	public void setCatalog(ItemCatalog o)
	{
		data = o;
		fireTableStructureChanged();
	}
	
	public ItemCatalog getCatalog()
	{
		return data;
	}
	
	public void setEditable( boolean e)
	{
		this.editable = e;
	}
	
	public int getColumnCount() {
		return 1;
	}
	
	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}
	
	public int getRowCount()
	{
	if ( data == null)
	return 0;
	return data.getAisleCount();
	}
	
	public Aisle getAisle(int row) {
		if ( data == null)
			return null;
		// JTable reports -1 when nothing is selected, so that case gives no aisle and is not
		// passed to the catalog.
		if ( row == -1 ) return null;
		return data.getAisle( row );
	}
	
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		if ( data == null)
			return null;	
		
		return data.getAisle( rowIndex );
	}
	
	public boolean isCellEditable( int rowIndex, int columnIndex) {
		return editable;
	}
	
	public void setValueAt( Object value, int rowIndex, int columnIndex )
	{
		if ( data == null)
	return ;
		// The cast expects the cell editor to hand back a String, which becomes the aisle's new
		// name.
		data.getAisle( rowIndex ).setName( (String) value );
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
