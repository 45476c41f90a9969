package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel in the online registration form: closes it without sending.
 */
class CancelRegisterListener implements ActionListener {
   private final RegistrationDialog dialog;

   /** The second argument is not used (the form passes null). */
   CancelRegisterListener(RegistrationDialog dialog, Object unused) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent e) {
      dialog.cancel();
   }
}
