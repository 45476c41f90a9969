package norrirex.shoppinglist;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Marks the shopping list as changed (which also writes the backup) when a cell of the list is
 * edited: an item checked, given a quantity or added, a category renamed. A whole new list, a
 * cleared one or a change of mode is not an edit.
 */
class TreeListener implements TableModelListener {

	private final ShoppingListPanel panel;

	TreeListener(ShoppingListPanel panel) {
		this.panel = panel;
	}

	public void tableChanged(TableModelEvent e) {
		if (e.getColumn() != TableModelEvent.ALL_COLUMNS)
			panel.setModified(true);
	}
}
