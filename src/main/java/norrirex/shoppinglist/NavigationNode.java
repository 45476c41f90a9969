package norrirex.shoppinglist;

import javax.swing.ImageIcon;

/**
 * A node of the navigation tree (an IconTreeNode): a folder named by its tab's title, or an entry
 * in it, with the icon the tree shows beside it.
 */
public class NavigationNode extends IconTreeNode {

	/** The root, which the tree does not show. */
	public NavigationNode() {
		super(null, true);
	}

	public NavigationNode(String label, boolean allowsChildren, ImageIcon icon) {
		super(label, allowsChildren, icon);
	}
}
