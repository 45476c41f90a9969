/*
 * Renders Double cell values right-aligned, showing null or zero as an empty cell and painting the
 * background with the shared selection colour or white.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 *  Renders a cell containing a double.
 */
class DoubleCellRenderer extends LabelCellRenderer2 {
    public DoubleCellRenderer(int vertical) {
    	super(SwingConstants.RIGHT, vertical);
    }

    public Component getTableCellRendererComponent(
                         JTable table, Object value,
                         boolean isSelected, boolean hasFocus,
                         int row, int column) {

		// Any non-null value is cast to Double, so other types would fail here; 0.0 shows blank
		// while 2.5 shows "2.5".
		if (value != null && ((Double)value).doubleValue() != 0) {
    		label.setText(value.toString());
		} else {
    		label.setText("");
		}
        
        if (isSelected) {
            label.setBackground(ShoppingList.selectionColor);
        } else {
            label.setBackground(Color.WHITE);
        }
        return label;
    }
}
