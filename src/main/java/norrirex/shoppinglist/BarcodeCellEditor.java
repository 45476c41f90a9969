package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Barcode column of the article table in edit mode (cells of class Barcode): as an editor a text field
 * that gives back the barcode as a Barcode; as a renderer (render set) the
 * barcode as text.
 */
class BarcodeCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
	private final ItemCatalog supermarket;
	private final Template store;
	private final JTextField field = new JTextField();
	private final DefaultTableCellRenderer label;

	BarcodeCellEditor(ItemCatalog supermarket, Template store, boolean render) {
		this.supermarket = supermarket;
		this.store = store;
		label = render ? new DefaultTableCellRenderer() : null;
	}

	public Object getCellEditorValue() {
		return new Barcode(field.getText());
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		field.setText(value == null ? "" : value.toString());
		return field;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = label.getTableCellRendererComponent(table, value == null ? "" : value.toString(),
				isSelected, hasFocus, row, column);
		c.setFont((Font) UIManager.get("Label.font"));
		return c;
	}
}
