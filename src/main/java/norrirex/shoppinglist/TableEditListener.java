package norrirex.shoppinglist;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * When the editing of a cell of the shopping list ends, the views that show the list (the
 * registered MainView listeners) are told it changed.
 */
class TableEditListener implements CellEditorListener {

	private final ShoppingListPanel panel;

	TableEditListener(ShoppingListPanel panel) {
		this.panel = panel;
	}

	public void editingStopped(ChangeEvent e) {
		panel.fireAfterChange();
	}

	public void editingCanceled(ChangeEvent e) {
	}
}
