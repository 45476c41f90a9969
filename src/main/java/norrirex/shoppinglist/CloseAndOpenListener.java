/*
 * Action listener that disposes the given login dialog and then constructs a new
 * LoginAccountDialog in its place.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAndOpenListener implements ActionListener {
	private final LoginAccountDialog accountConflictDialog;

	CloseAndOpenListener(LoginAccountDialog accountConflictDialog) {
		this.accountConflictDialog = accountConflictDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		accountConflictDialog.dispose();
		new LoginAccountDialog();
	}
}
