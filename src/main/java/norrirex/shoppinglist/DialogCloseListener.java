/*
 * Disposes the dialog passed in at construction whenever an action fires, for example from a close
 * button.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener implements ActionListener {
	
	private final JDialog dialog;
	private final ModalDialogRequest owner;
	
	DialogCloseListener(ModalDialogRequest owner, JDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent event){
		
		dialog.dispose();
	}
}
