package norrirex.shoppinglist;

import javax.swing.event.TreeModelEvent;

class TreeRefreshTask implements Runnable {
	private final CookbookTree tree;

	TreeRefreshTask(CookbookTree tree) {
		this.tree = tree;
	}

	/**
	 * Reports the structure change from the path of row 0 downward.
	 */
	public void run() {
		// notify model that tree structure has changed
		tree.model.treeStructureChanged(new TreeModelEvent(this, tree.getPathForRow(0)));
	}
}
