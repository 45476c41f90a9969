/*
 * Swing action that closes the given DialogWindow by disposing it whenever the action fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseDialogAction2 extends AbstractAction {
	private final DialogWindow dialog;
	
	CloseDialogAction2(DialogWindow dialog) { this.dialog=dialog; }
	
	public void actionPerformed(ActionEvent arg0) {
		dialog.dispose();
	}
}
