/*
 * Forwards every list selection event, including intermediate adjusting ones, to the static
 * EditController.selectionChanged for its owner.
 */
package norrirex.shoppinglist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Responds to selection changes.
 */
class SelectionChangeListener
     implements ListSelectionListener {
   private final EditController owner;

   SelectionChangeListener(EditController owner) {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent e) {
      EditController.selectionChanged(owner);
   }
}
