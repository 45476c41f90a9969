package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help > Getting started: opens the help page for new users.
 */
class GettingStartedListener implements ActionListener {
   private final HelpMenu menu;

   GettingStartedListener(HelpMenu menu) {
      this.menu = menu;
   }

   public void actionPerformed(ActionEvent e) {
      menu.showHelpPage("getting-started.html");
   }
}
