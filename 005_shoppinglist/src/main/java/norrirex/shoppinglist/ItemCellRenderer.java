/*
 * Renders table cells in the look-and-feel label font, reusing the default renderer's label so
 * colours, selection and focus keep their usual handling.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class ItemCellRenderer extends DefaultTableCellRenderer
{
	private final SupermarketPanel owner;

    ItemCellRenderer(SupermarketPanel owner1)
	{
		super();
		owner = owner1;
	}

    public Component getTableCellRendererComponent(JTable table, Object value,
                       boolean isSelected, boolean hasFocus, int row, int col)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		final JLabel l = (JLabel) c;
		l.setFont((Font)UIManager.get("Label.font"));
		// Each render also asks the owner's article model for the article at this row and calls
		// refresh on it, unless none is returned.
		Article article = owner.articleTableModel.getArticleAt(row);
		if (article!=null) { article.refresh(); }
		return c;
	}
}
