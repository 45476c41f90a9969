/*
 * Renders a cell holding a ShoppingItem2 as its sort name in the look-and-feel label font, showing
 * an empty cell for null.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class LabelCellRenderer extends DefaultTableCellRenderer
{
	private final SupermarketPanel owner;

    LabelCellRenderer(SupermarketPanel owner1)
	{
		super();
		owner = owner1;
	}

    public Component getTableCellRendererComponent(JTable table, Object value,
                       boolean isSelected, boolean hasFocus, int row, int col)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		final JLabel l = (JLabel) c;
		// Any non-null value must be a ShoppingItem2, or the cast throws ClassCastException.
		if (value==null) l.setText(""); else l.setText(((ShoppingItem2)value).getSortName());
		l.setFont((Font)UIManager.get("Label.font"));
		owner.articleTableModel.getArticle(row);
		return c;
	}
}
