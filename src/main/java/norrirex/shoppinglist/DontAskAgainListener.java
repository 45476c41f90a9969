package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Don't ask again in the online registration form: it is not offered at start any more.
 */
class DontAskAgainListener implements ActionListener {
   private final RegistrationDialog dialog;

   /** The second argument is not used (the form passes null). */
   DontAskAgainListener(RegistrationDialog dialog, Object unused) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent e) {
      dialog.dontAskAgain();
   }
}
