/*
 * A selection listener that enables the owner's edit and delete buttons only when the selected
 * rows include at least one sublist that is not an OfficialSublist, and disables both when nothing
 * is selected.
 */
package norrirex.shoppinglist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener {
	
	private final SublistManager owner;

	RowSelectionListener(SublistManager owner) {
		this.owner = owner;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		
		if (owner.hasSelection()) {
			
			// check if there is at least one non official sublist
			ElementList list = (ElementList) ((SublistTableModel) owner.sublistTable
					.getModel()).getSublists();
			int[] selectedRows = owner.sublistTable
					.getSelectedRows();
			
			boolean onlyOfficial = true;
			// The loop stops at the first non-official row. For example, with rows 0 and 2
			// selected and row 2 non-official, onlyOfficial becomes false and both buttons are
			// enabled.
			for (int i = 0; i < selectedRows.length && onlyOfficial; i++) {
				if (!((Sublist) list.get(selectedRows[i]) instanceof OfficialSublist))
					onlyOfficial = false;
			}
			owner.editButton.
					setEnabled(!onlyOfficial);
			owner.deleteButton.
					setEnabled(!onlyOfficial);
			
		} else {
			owner.editButton.setEnabled(false);
			owner.deleteButton.setEnabled(false);
		}
		
	}
	
}
