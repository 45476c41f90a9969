package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * A click on a node of the navigation tree selects it again even when it is already selected, so
 * that its tab comes back to it (a click beside the rows changes nothing).
 */
class NavigationMouseListener extends MouseAdapter {
	private final NavigationTree tree;

	NavigationMouseListener(NavigationTree tree) {
		this.tree = tree;
	}

	public void mousePressed(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path != null && path.equals(tree.getSelectionPath()) && tree.isEnabled()) {
			tree.clearSelection();
			tree.setSelectionPath(path);
		}
	}
}
