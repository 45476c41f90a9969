package norrirex.shoppinglist;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Puts each changed node of the shopping tree back in its sorted place, once the change has been
 * handled.
 */
class TreeNodeChangeListener implements TreeModelListener {
	private final ShoppingTreeModel owner;

	TreeNodeChangeListener(ShoppingTreeModel owner) {
		this.owner = owner;
	}

	static ShoppingTreeModel getOwner(TreeNodeChangeListener listener) {
		return listener.owner;
	}

	public void treeNodesChanged(TreeModelEvent e) {
		Object[] children = e.getChildren();
		if (children == null)
			return;
		for (int i = 0; i < children.length; i++)
			SwingUtilities.invokeLater(new TreeNodeRunnable(this, (DefaultMutableTreeNode) children[i]));
	}

	public void treeNodesInserted(TreeModelEvent e) {
	}

	public void treeNodesRemoved(TreeModelEvent e) {
	}

	public void treeStructureChanged(TreeModelEvent e) {
	}
}
