/*
 * When a ComponentCellEditor stops or cancels editing, reselects the edited value's row in the
 * controller's item table.
 */
package norrirex.shoppinglist;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditorSyncListener implements CellEditorListener {
	private final EditController controller;

	CellEditorSyncListener(EditController ctrl) {
		controller = ctrl;
	}

	public void editingCanceled(ChangeEvent e) {
		// The event source must be a ComponentCellEditor. Its value is looked up in the item
		// model, and -1 (not found) leaves the selection as it was.
		int selectedIndex = controller.itemModel.indexOf(((ComponentCellEditor) e.getSource()).getCellEditorValue());
		if (selectedIndex != -1) {
			controller.itemTable.setRowSelectionInterval(selectedIndex, selectedIndex);
		}
	}

	public void editingStopped(ChangeEvent e) {

		// Same lookup and reselection as on cancel.
		int selectedIndex = controller.itemModel.indexOf(((ComponentCellEditor) e.getSource()).getCellEditorValue());
		if (selectedIndex != -1) {
			controller.itemTable.setRowSelectionInterval(selectedIndex, selectedIndex);
		}
	}
}
