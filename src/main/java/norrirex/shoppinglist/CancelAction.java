package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape in the key request form: skips the request.
 */
class CancelAction extends AbstractAction {
   private final LicenseRegistrationDialog dialog;

   CancelAction(LicenseRegistrationDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent e) {
      dialog.cancel();
   }
}
