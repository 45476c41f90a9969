package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK in the online registration form: sends it when the fields pass, else shows why not.
 */
class OkRegisterListener implements ActionListener {
   private final RegistrationDialog dialog;

   /** The second argument is not used (the form passes null). */
   OkRegisterListener(RegistrationDialog dialog, Object unused) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent e) {
      String warning = dialog.getValidationWarning();
      if (warning.equals(""))
         dialog.submit();
      else
         FileUtils.showMessage(warning);
   }
}
