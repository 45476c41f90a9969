package norrirex.shoppinglist;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * One node at a time is selected in the navigation tree, and nothing changes while the tree is
 * disabled (the main window is locked for an edit).
 */
class NavigationSelectionModel extends DefaultTreeSelectionModel {
	private final NavigationTree tree;

	NavigationSelectionModel(NavigationTree tree) {
		this.tree = tree;
		setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public void setSelectionPaths(TreePath[] paths) {
		if (tree.isEnabled())
			super.setSelectionPaths(paths);
	}

	public void addSelectionPaths(TreePath[] paths) {
		if (tree.isEnabled())
			super.addSelectionPaths(paths);
	}
}
