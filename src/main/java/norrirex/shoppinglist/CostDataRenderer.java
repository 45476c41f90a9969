/*
 * One shared label and one shared check box are set up again for each cell and returned, so each
 * cell's colour, alignment and font are set on every call, or the previous cell's look would carry
 * over.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the cells of the costing table (ItemTable): check boxes in the check column, numbers on
 * the right, the rows of sections, subtotals and prices in bold, every other row shaded.
 */
public class CostDataRenderer implements TableCellRenderer {

	private final ItemTable table;
	private final JLabel label = new JLabel();
	private final JCheckBox checkBox = new JCheckBox();
	private final Color shade = new Color(240, 240, 250);

	public CostDataRenderer(ItemTable table) {
		this.table = table;
		label.setOpaque(true);
		checkBox.setOpaque(true);
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Selected rows take the application's selection colour; otherwise even rows are white and
		// odd rows use the shade, e.g. row 3 is shaded.
		Color background = isSelected ? ShoppingList.selectionColor : (row % 2 == 0 ? Color.WHITE : shade);
		if (value instanceof Boolean) {
			checkBox.setSelected(((Boolean) value).booleanValue());
			checkBox.setBackground(background);
			return checkBox;
		}
		ItemBase item = table.getRow(row);
		// Alignment follows the model column, so it still holds when the view's columns are
		// reordered; model columns 2, 4, 6 and 8 go left, the rest right.
		int modelColumn = t.convertColumnIndexToModel(column);
		label.setText(value == null ? "" : value.toString());
		label.setBackground(background);
		label.setHorizontalAlignment(modelColumn == 2 || modelColumn == 4 || modelColumn == 6 || modelColumn == 8
				? SwingConstants.LEFT : SwingConstants.RIGHT);
		boolean bold = item instanceof SubtotalRow || item instanceof CheckedItem;
		label.setFont(t.getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN));
		return label;
	}
}
