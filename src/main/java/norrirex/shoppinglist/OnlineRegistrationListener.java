package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help > Register online: the online registration form (RegistrationDialog), which the user can
 * send again later if it fails.
 */
class OnlineRegistrationListener implements ActionListener {
   private final HelpMenu menu;

   OnlineRegistrationListener(HelpMenu menu) {
      this.menu = menu;
   }

   public void actionPerformed(ActionEvent e) {
      menu.showAboutDialog(true);
   }
}
