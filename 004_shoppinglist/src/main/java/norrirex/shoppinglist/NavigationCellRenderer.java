package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each node of the navigation tree with its own icon; folders in bold.
 */
class NavigationCellRenderer extends DefaultTreeCellRenderer {

	NavigationCellRenderer() {
		setBackgroundNonSelectionColor(null);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof NavigationNode) {
			NavigationNode node = (NavigationNode) value;
			setIcon(node.getIcon());
			setFont(node.getAllowsChildren() ? ShoppingList.getLargeFont() : ShoppingList.getFont());
		} else
			setFont(ShoppingList.getFont());
		return this;
	}
}
