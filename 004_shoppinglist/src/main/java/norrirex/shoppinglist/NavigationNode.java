package norrirex.shoppinglist;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the navigation tree: a folder named by its tab's title, or an entry in it, with the
 * icon the tree shows beside it.
 */
public class NavigationNode extends DefaultMutableTreeNode {
	private Icon icon;

	/** The root, which the tree does not show. */
	public NavigationNode() {
		super(null, true);
	}

	public NavigationNode(String label, boolean allowsChildren, Icon icon) {
		super(label, allowsChildren);
		this.icon = icon;
	}

	public Icon getIcon() {
		return icon;
	}
}
