/*
 * Tree node that carries an optional ImageIcon next to its user object. Nodes built without an
 * icon return null from getIcon.
 */
package norrirex.shoppinglist;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class IconTreeNode extends DefaultMutableTreeNode {
	ImageIcon icon;

	public IconTreeNode(Object userObject, boolean allowsChildren, ImageIcon txtIcon) {
		super(userObject, allowsChildren);
		icon = txtIcon;
	}

	public IconTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
		icon = null;
	}

	public IconTreeNode() {
		icon = null;
	}

	public ImageIcon getIcon() {
		return icon;
	}
}
