package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape in the online registration form: cancels it.
 */
class DialogCancelAction extends AbstractAction {
   private final RegistrationDialog dialog;

   DialogCancelAction(RegistrationDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent e) {
      dialog.cancel();
   }
}
