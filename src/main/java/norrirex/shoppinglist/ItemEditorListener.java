/*
 * Cell editor listener that runs the same steps whether editing stops or is cancelled. It looks up
 * the edited value's row in the EditController's table model and selects just that row in its
 * table, so the selection follows the edited cell.
 */
package norrirex.shoppinglist;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class ItemEditorListener implements CellEditorListener {
    private final EditController panel;

    ItemEditorListener(EditController editController) {
        this.panel = editController;
    }

    public void editingCanceled(ChangeEvent e) {
        int row = this.panel.tableModel.indexOf(((ComponentCellEditor)e.getSource()).getCellEditorValue());
        this.panel.table.setRowSelectionInterval(row, row);
    }

    public void editingStopped(ChangeEvent e) {
        int row = this.panel.tableModel.indexOf(((ComponentCellEditor)e.getSource()).getCellEditorValue());
        this.panel.table.setRowSelectionInterval(row, row);
    }
}
