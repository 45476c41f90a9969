package norrirex.shoppinglist;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * The folders of the navigation tree may not be closed while the main window is locked for an
 * edit, so that the node of the tab being edited stays in view.
 */
class NavigationExpansionListener implements TreeWillExpandListener {
	private final NavigationTree tree;

	NavigationExpansionListener(NavigationTree tree) {
		this.tree = tree;
	}

	public void treeWillExpand(TreeExpansionEvent event) {
	}

	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		if (!tree.isEnabled())
			throw new ExpandVetoException(event);
	}
}
