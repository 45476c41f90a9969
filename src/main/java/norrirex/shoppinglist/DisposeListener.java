/*
 * Closes the login account dialog when the control it is attached to fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {
	private final LoginAccountDialog dialog;

	DisposeListener(LoginAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		dialog.dispose();
	}
}
