/*
 * Closes the login dialog and then starts the main program by running a new AppStarter directly on
 * the calling thread, so dismissing the dialog leads on to the application.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener3 implements ActionListener {

	private final LoginAccountDialog dialog;

	DialogCloseListener3(LoginAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent evt) {
		this.dialog.dispose();

		/**********************************************
		 *	Lancement du programme principal.
		 **********************************************/
		new AppStarter().run();
	}
}
