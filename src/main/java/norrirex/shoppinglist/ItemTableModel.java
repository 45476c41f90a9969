/*
 * Shows the children of one CategoryNode as ShoppingItem2 rows in a Swing table, with a name, a
 * preferred unit and a checkbox column. The table stays empty until both a document and an item
 * group are set. Cell reads and edits go straight to the item objects, and the model fires events
 * so that views refresh.
 */
package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

/**
*	A model for table with all items in a document.
*/

public class ItemTableModel extends AbstractTableModel {
	
	/**
	 * The titles are looked up once, when the class loads, and their count sets the column count.
	 */
	public static final String [] columnTitles = {AppInstaller.getLocalizedString("itemTemplateColumnTitle")
												, AppInstaller.getLocalizedString("SLUnitTemplateColumnTitle")
												, AppInstaller.getLocalizedString("isMainTemplateColumnTitle")};
	protected Template document = null;
	protected CategoryNode itemGroup = null;
	boolean editable = false;

	public ItemTableModel(Template doc, CategoryNode itemsDoc, boolean allowEdit) {
		super();
		document = doc;
		editable = allowEdit;
		itemGroup = itemsDoc;
	}
	
	public void setDocument(Template doc) {
		document = doc;
		// A new document drops the old group, so the table shows no rows until setItemGroup is
		// called.
		itemGroup = null;
		this.fireTableStructureChanged();
	}
	
	public void setItemGroup(CategoryNode doc) {
		itemGroup = doc;
		this.fireTableStructureChanged();
	}
	
	public void setEditable(boolean allowEdit) {
		editable = allowEdit;
	}

	public int getColumnCount() {
		return columnTitles.length;
	}
	
	public String getColumnName(int colIdx) {
		return columnTitles[colIdx];
	}

	public int getRowCount() {
		if (document == null) return 0;
		if (itemGroup == null) return 0;
		// Reserved children are left out of the count, and rows map to child indexes from 0
		// upward: 10 children with 2 reserved give rows 0 to 7.
		return itemGroup.getChildCount() - itemGroup.getReservedCount();
	}
	
	public ShoppingItem2 getItemAt(int row) {
		if (itemGroup == null) return null;
		// JTable.getSelectedRow returns -1 when nothing is selected, so that value gives no item.
		if (row == -1) return null;
		return (ShoppingItem2) itemGroup.getChildAt(row);
	}


	public Object getValueAt(int row, int col) {
		if (itemGroup == null) return null;
		ShoppingItem2 ingRef = (ShoppingItem2) itemGroup.getChildAt(row);
		switch (col) {
			case 0 : return ingRef.getName();
			case 1 : return ingRef.getPreferredUnit();
			// A checked box means the item is not an extra, so column 2 shows the inverse of
			// isExtra.
			case 2 : return new Boolean(!ingRef.isExtra());
			case 3 : return ingRef.getNote();
			case 4 : return ingRef.getComment();
			case 5 : return new Boolean(!ingRef.isExtra());
		}
		return null;
	}
	
	/**
	 * When editing is off, or the column is not 0, no item is fetched, so itemGroup is read only
	 * for an editable name cell.
	 */
	public boolean isCellEditable(int row, int col) {
		// generic items not editable
		if (editable && col == 0 && ((ShoppingItem2) itemGroup.getChildAt(row)).getId() < 100000) return false;
		else return editable;
	}
	
	public void setValueAt(Object aValue, int row, int col) {
		if (itemGroup == null) return;
		ShoppingItem2 ingRef = (ShoppingItem2) itemGroup.getChildAt(row);
		switch (col) {
			case 0 : ingRef.setName((String) aValue); break;
			case 1 : ingRef.setPreferredUnit((String) aValue); break;
			// Unchecking the box marks the item as an extra.
			case 2 : ingRef.setExtra(!((Boolean) aValue).booleanValue()); break;
			case 3 : ingRef.setNote((String) aValue); break;
			case 4 : ingRef.setComment((String) aValue); break;
			case 5 : ingRef.setExtra(!((Boolean) aValue).booleanValue()); break;
		}
		this.fireTableCellUpdated(row, col);
	}
	
	public Class getColumnClass(int columnIndex) {
		// A Boolean column class makes JTable draw a checkbox and not text.
		if (columnIndex == 2) return Boolean.class;
		else if (columnIndex == 5) return Boolean.class;
		return super.getColumnClass(columnIndex);
	}
	
}
