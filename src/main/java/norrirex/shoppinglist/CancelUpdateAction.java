package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape in the dialog that changes the account's e-mail and password: closes it unchanged.
 */
class CancelUpdateAction extends AbstractAction {

	private final UpdateLoginDialog dialog;

	CancelUpdateAction(UpdateLoginDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
