/*
 * Forwards every action event it receives, such as a menu or button click, to the help menu's
 * showTipsWindow.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {
   private final HelpMenu target;

   ActionDelegate(HelpMenu t) {
      target = t;
   }

   public void actionPerformed(ActionEvent e) {
      target.showTipsWindow();
   }
}
