/*
 * Hands each action event to the help menu's sendErrorReport; the event itself is never read, so
 * any source may trigger it.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help > Send error report.
 */
class ErrorReportListener implements ActionListener {
   private final HelpMenu menu;

   ErrorReportListener(HelpMenu menu) {
      this.menu = menu;
   }

   public void actionPerformed(ActionEvent e) {
      menu.sendErrorReport();
   }
}
