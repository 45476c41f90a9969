package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help > About: shows the About window with the credits and the registration.
 */
class AboutListener implements ActionListener {
   private final HelpMenu menu;

   AboutListener(HelpMenu menu) {
      this.menu = menu;
   }

   public void actionPerformed(ActionEvent e) {
      new AboutDialog("about").setVisible(true);
   }
}
