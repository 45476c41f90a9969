package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * DialogCloseListener5: disposes the RecipeCheck <b>dialog</b> and passes
 * <i>dialog.choice</i> to its owner.
 */
class DialogCloseListener5 implements ActionListener {

	// The RecipeCheck dialog to close
	private final RecipeCheck dialog;

	DialogCloseListener5 (RecipeCheck dialog) 
	{ super (); this.dialog = dialog; }

	public void actionPerformed (ActionEvent e) {

		// dispose the dialog:
		dialog.dispose ();

		// The choice is handed to the owner after the dialog is disposed.
		dialog.owner.handleChoice (dialog.choice);

	}

}
