package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders the rows of the printed or previewed shopping list: items through the item renderer,
 * groups as headings, or, without headings, as a small gap.
 */
public class PrintCellRenderer implements TreeCellRenderer {

	private final PrintItemRenderer items;
	private final PrintCategoryRenderer categories;
	private final boolean headers;
	private final CategorySpacer spacer;

	public PrintCellRenderer(PrintItemRenderer items, PrintCategoryRenderer categories, int columnWidth, int indent,
			boolean print, boolean headers) {
		this.items = items;
		this.categories = categories;
		this.headers = headers;
		this.spacer = new CategorySpacer(5, columnWidth - indent);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
		if (PrintItemRenderer.isItem(userObject))
			return items.getComponent(userObject);
		if (headers)
			return categories.getComponent(userObject);
		return spacer;
	}
}
