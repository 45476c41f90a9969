package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JTable;

/**
 * This widget displays an editable typed Item list.
 */
public class ItemTable extends JTable implements EditableTable {
	
	private Color gridColor = new Color(230,230,230);
	private Color defaultBackground = Color.white;
	
	ItemRowList rowList;
	IngredientTableModel tableModel;
	/**
	 * The user item object
	 */
	Template itemList;
	
	public ItemTable(Template itemList) 
			throws IOException {
		super();
	    this.itemList = itemList;
	    
	    setOpaque(false);
	    rowList = ItemRowList.create();
	    
	    // add table model
		tableModel = new IngredientTableModel(this, rowList);
	      setModel(tableModel);
	      
	      // IngredientRef cells get their own renderer and editor, bound to this template.
	      setDefaultRenderer(IngredientRef.class, new LabelCellRenderer2(2, 200));
	      setDefaultEditor(IngredientRef.class, new ItemCellEditor(itemList));
	      
	      // custom header renderer
	      getTableHeader().setDefaultRenderer(new StripedCellRenderer());
	      
	      setShowGrid(true);
	      setGridColor(gridColor);
	      setIntercellSpacing(new Dimension(1, 1));
	      
	  	// The model must provide at least two columns.
	  	getColumnModel().getColumn(0).setPreferredWidth(200);
	  	getColumnModel().getColumn(1).setPreferredWidth(200);

	}

	public void stopEditing() {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
	}
	
	/**
	 * Save the contents of the table
	 */
	public void save() 
	throws IOException {
		// Editing stops first so a value still in an open cell is committed.
		stopEditing();
		rowList.commit();
		// save the template immediately
		itemList.save();
	}
	
	/**
	 * Add a new row to the table
	 */
	public void addRow() {
		ItemRow ii = new ItemRow(-1, -1);
		rowList.add(ii);
		// The row is appended, so the inserted index is size - 1.
		tableModel.fireTableRowsInserted(rowList.size()-1, rowList.size()-1);
	}
	
	/**
	 * Remove a row from the table
	 */
	public void removeSelectedRow() {
		int row = getSelectedRow();
		rowList.remove(row);
		tableModel.fireTableRowsDeleted(row, row);
	}
	
}
