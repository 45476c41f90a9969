/*
 * Action listener held by a help menu; each event, whatever its source, makes that menu show its
 * registration dialog.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help > Enter licence key.
 */
class RegistrationListener implements ActionListener {
   private final HelpMenu menu;

   RegistrationListener(HelpMenu menu) {
      this.menu = menu;
   }

   public void actionPerformed(ActionEvent e) {
      menu.showRegistrationDialog();
   }
}
