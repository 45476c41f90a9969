/*
 * Refresh action that calls MainWindow3.refresh when triggered.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class RefreshAction extends MenuAction { 
   private final MainWindow3 owner;
   
   public RefreshAction(MainWindow3 owner) {
      // It is labelled and described from Messages, uses the refresh.png icon, takes R as mnemonic
      // and uses menu-shortcut+R as accelerator.
      super(Messages.getString("refreshItem"), "refresh.png",
         Messages.getString("refreshTip"), 
         new Integer(KeyEvent.VK_R), KeyStroke.getKeyStroke(
         KeyEvent.VK_R, 
         Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      this.owner = owner;
   }
   
   public void actionPerformed(ActionEvent ae) {
      owner.refresh();
   }
}
