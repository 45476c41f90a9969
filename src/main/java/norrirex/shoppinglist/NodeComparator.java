/*
 * Orders tree nodes by the Article each holds as its user object, using the key chosen by the
 * snapshot's getUnitId: 1 compares names ignoring case, 2 supplier ids, 3 barcodes, and any other
 * value treats all nodes as equal.
 */
package norrirex.shoppinglist;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A class that implements a node comparator.
 */

class NodeComparator implements Comparator {
    private final ItemSnapshot snapshot;
    private final ShoppingTreeModel treeModel;
    
    NodeComparator(ShoppingTreeModel shoppingTreeModel, ItemSnapshot listItemSnapshot) {
        this.treeModel = shoppingTreeModel;
        this.snapshot = listItemSnapshot;
    }
    public int compare(Object o0, Object o1) {
        // Both nodes must be DefaultMutableTreeNodes holding Articles, or these casts throw
        // ClassCastException.
        Article l0 = (Article)((DefaultMutableTreeNode)o0).getUserObject();
        Article l1 = (Article)((DefaultMutableTreeNode)o1).getUserObject();
        // 1: by name, 2: by amount, 3: by note
        switch (snapshot.getUnitId()) {
            case 1:
                return l0.getName().compareToIgnoreCase(l1.getName());
            case 2:
                return (l0.getSupplierId()).compareTo(l1.getSupplierId());
            case 3:
                return l0.getBarcode().compareTo(l1.getBarcode());
            // Every pair compares equal, so a stable sort such as Collections.sort keeps the
            // current order.
            default:
                return 0;
        }
    }
}
