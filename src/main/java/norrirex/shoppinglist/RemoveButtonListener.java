package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The remove button of a list editor: the selected row of its table goes.
 */
class RemoveButtonListener implements ActionListener {
	private final ListEditorDialog owner;

	RemoveButtonListener(ListEditorDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.contentPanel.stopEditing();
		owner.contentPanel.removeSelectedRow();
	}
}
