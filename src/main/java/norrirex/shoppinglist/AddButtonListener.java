package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The add button of a list editor: a new row in its table.
 */
class AddButtonListener implements ActionListener {
	private final ListEditorDialog owner;

	AddButtonListener(ListEditorDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.contentPanel.stopEditing();
		owner.contentPanel.addRow();
	}
}
