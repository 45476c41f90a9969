/*
 * Comparator for tree nodes that orders them by the name of the ItemSnapshot each node holds as
 * its user object, ignoring case. Both arguments must be DefaultMutableTreeNodes holding
 * ItemSnapshots, or the casts throw.
 */
package norrirex.shoppinglist;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeNameComparator implements Comparator {

	private final ShoppingTreeModel owner;

	TreeNodeNameComparator(ShoppingTreeModel shoppingtreemodel) {
		super();
		owner = shoppingtreemodel;
	}

	public int compare(Object o1, Object o2) {
		ItemSnapshot s1 = (ItemSnapshot) ((DefaultMutableTreeNode) o1)
				.getUserObject();
		ItemSnapshot s2 = (ItemSnapshot) ((DefaultMutableTreeNode) o2)
				.getUserObject();
		return s1.getName().compareToIgnoreCase(s2.getName());
	}
}
