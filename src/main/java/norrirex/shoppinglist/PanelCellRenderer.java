package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text cells of the supermarket tab's tables (aisles, categories, articles, items), in the label
 * font.
 */
class PanelCellRenderer extends DefaultTableCellRenderer {
	private final SupermarketPanel owner;

	PanelCellRenderer(SupermarketPanel owner) {
		super();
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int col) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		c.setFont((Font) UIManager.get("Label.font"));
		return c;
	}
}
