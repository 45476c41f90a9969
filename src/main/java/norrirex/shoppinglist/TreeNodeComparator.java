/*
 * Sorts tree nodes in ascending order by the getIndex value of the SavedItem that each
 * DefaultMutableTreeNode holds as its user object.
 */
package norrirex.shoppinglist;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeComparator implements Comparator {

	private final ShoppingTreeModel sorter;

	TreeNodeComparator(ShoppingTreeModel sorter) {
		this.sorter = sorter;
	}

	public int compare(Object objectA, Object objectB) {

		SavedItem treeObjectA = (SavedItem) ((DefaultMutableTreeNode) objectA).getUserObject();
		SavedItem treeObjectB = (SavedItem) ((DefaultMutableTreeNode) objectB).getUserObject();

		// Indexes 2 and 5 give -3, so A sorts first.
		return treeObjectA.getIndex() - treeObjectB.getIndex();
	}
}
