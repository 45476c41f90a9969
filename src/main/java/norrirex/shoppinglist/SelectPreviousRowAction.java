package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The up arrow in the navigation tree: selects the previous row, if there is one.
 */
class SelectPreviousRowAction extends AbstractAction {
	private final NavigationTree tree;

	SelectPreviousRowAction(NavigationTree tree) {
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		int[] rows = tree.getSelectionRows();
		int row = (rows == null || rows.length == 0 ? 0 : rows[0]) - 1;
		if (row >= 0 && row < tree.getRowCount()) {
			tree.setSelectionRow(row);
			tree.scrollRowToVisible(row);
		}
	}
}
