/*
 * Swing action that, when fired, calls SyncManager.toggleCommTracking with true.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FlagAction
   extends AbstractAction {
   public void actionPerformed(ActionEvent ae) {
      SyncManager.toggleCommTracking(true);
   }
}
