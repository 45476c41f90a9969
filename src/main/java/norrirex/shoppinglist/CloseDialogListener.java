package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Marks a dialog as confirmed and closes it.
class CloseDialogListener implements ActionListener {

  private final Action2 dialog;

  /**
  * Constructs a CloseDialogListener.
  */
  CloseDialogListener (Action2 dialog) {

    this.dialog = dialog;

  }

  /**
  * Handles the event.
  */
  public void actionPerformed (ActionEvent evt) {

    // Mark the dialog as confirmed and dispose of it.
    dialog.confirmed  = true;
    // confirmed is set before dispose, so code that checks it after the dialog closes sees the
    // confirmation.
    dialog.dispose ();

  }

}
