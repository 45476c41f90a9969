/*
 * Button listener that marks a RecipeCheck dialog as confirmed and then disposes it.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmDialogListener implements ActionListener {
	private final RecipeCheck dialog;

	ConfirmDialogListener(RecipeCheck dialog) {
		this.dialog=dialog;
	}
		
	public void actionPerformed(ActionEvent e) {
		// Set before dispose, so the flag is already true once the dialog is gone.
		dialog.confirmed = true;
		dialog.dispose();
	}
}
