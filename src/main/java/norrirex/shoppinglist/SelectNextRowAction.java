package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The down arrow in the navigation tree: selects the next row, if there is one.
 */
class SelectNextRowAction extends AbstractAction {
	private final NavigationTree tree;

	SelectNextRowAction(NavigationTree tree) {
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		int[] rows = tree.getSelectionRows();
		int row = (rows == null || rows.length == 0 ? -1 : rows[0]) + 1;
		if (row >= 0 && row < tree.getRowCount()) {
			tree.setSelectionRow(row);
			tree.scrollRowToVisible(row);
		}
	}
}
