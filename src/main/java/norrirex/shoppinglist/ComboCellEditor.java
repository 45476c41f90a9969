/*
 * Edits a table cell with a combo box whose choices are rebuilt from the row's category each time
 * editing starts. The current entry's name is preselected, and whatever item is selected when
 * editing stops becomes the cell's new value.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * An editor for an item.
 */
class ComboCellEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * One combo box, fixed at width 90, is reused for every edit; its model is replaced on each
     * call below.
     */
    JComboBox comboBox = new FixedWidthComboBox(new ProductEntry[0], 90);
    private final ItemTable2 owner;

    public ComboCellEditor(ItemTable2 owner){
    	this.owner = owner;
    	comboBox.setBackground(Color.WHITE);
    	comboBox.setOpaque(false);
    }
        
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {

      	// The entry and its category are looked up in the owner's model by row index, so the
      	// preselection follows the model's entry rather than the value passed in.
      	ProductEntry p = owner.model.getEntry(row);
        ItemListBuilder itemListBuilder = new ItemListBuilder(
        	ProductEntry.getLocale(), owner.model.getCategoryId(row), true);
    	comboBox.setModel(new DefaultComboBoxModel(itemListBuilder.build()));
	    comboBox.setSelectedItem(p.getName());
        return comboBox;
    }
        
    public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
    }
}
