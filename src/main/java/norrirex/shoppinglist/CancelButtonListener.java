package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The cancel button of a list editor: the dialog closes and the table is not saved.
 */
class CancelButtonListener implements ActionListener {
	private final ListEditorDialog owner;

	CancelButtonListener(ListEditorDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
