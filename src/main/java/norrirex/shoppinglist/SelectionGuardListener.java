/*
 * Checks each collapse of a NavigationTree against its current selection before Swing carries it
 * out, and lets the collapse go ahead only when the selected node would stay visible.
 */
package norrirex.shoppinglist;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

class SelectionGuardListener
implements TreeWillExpandListener {
    private final NavigationTree tree;

    SelectionGuardListener(NavigationTree tree) {
        this.tree = tree;
    }

    /**
     * Vetoes a collapse whose subtree contains the selected node, so collapsing cannot hide the
     * selection; expansion is never vetoed.
     */
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        TreePath expandedPath = event.getPath();
        if (expandedPath != null) {
            // Every node on a collapsing path must be an IconTreeNode, or this cast throws.
            IconTreeNode treeNode = (IconTreeNode)expandedPath.getLastPathComponent();
            TreePath selectedPath = this.tree.getSelectionPath();
            // With nothing selected, every collapse is allowed.
            if (selectedPath != null) {
                IconTreeNode selectedNode = (IconTreeNode)selectedPath.getLastPathComponent();
                if (treeNode.isNodeDescendant(selectedNode)) {
                    // The veto leaves the path expanded.
                    throw new ExpandVetoException(event);
                }
            }
        }
    }

    public void treeWillExpand(TreeExpansionEvent event) {
    }
}
