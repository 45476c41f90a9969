package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Help > Help: opens the help page of what the main window shows.
 */
class OpenHelpAction extends AbstractAction {
   private final HelpMenu menu;

   OpenHelpAction(HelpMenu menu) {
      super(AppInstaller.getLocalizedString("helpItem"));
      this.menu = menu;
   }

   public void actionPerformed(ActionEvent e) {
      menu.showCurrentHelpPage();
   }
}
