package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help > Request a trial (or beta) key: the key request form (LicenseRegistrationDialog).
 */
class TemporaryKeyListener implements ActionListener {
   private final HelpMenu menu;

   TemporaryKeyListener(HelpMenu menu) {
      this.menu = menu;
   }

   public void actionPerformed(ActionEvent e) {
      menu.showBuyNowDialog();
   }
}
