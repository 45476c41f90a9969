/*
 * Responds to selection changes by queuing a DeferredSelectionUpdate on the event thread. That
 * update stops cell editing and refreshes button states on the owning panel.
 */
package norrirex.shoppinglist;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ItemSelectionListener
  implements ListSelectionListener
{
  private final SupermarketPanel owner;
  
  ItemSelectionListener(SupermarketPanel owner)
  {
    this.owner = owner;
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    // The work is queued rather than done here, so it runs after the current selection event has
    // finished dispatching.
    SwingUtilities.invokeLater(new DeferredSelectionUpdate(this));
  }
  
  static SupermarketPanel getOwner(ItemSelectionListener listener)
  {
    return listener.owner;
  }
}
