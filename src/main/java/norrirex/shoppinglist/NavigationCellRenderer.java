package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.BorderFactory;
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
			// the tree indents no level: an entry of an entry (a chapter of a cookbook) is set in
			setBorder(BorderFactory.createEmptyBorder(0, 12 * Math.max(0, node.getLevel() - 2), 0, 0));
		} else
			setFont(ShoppingList.getFont());
		return this;
	}
}
