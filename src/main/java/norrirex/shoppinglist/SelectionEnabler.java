/*
 * Enables the dialog's action button only while the dialog reports a selection, checking again on
 * every list selection change.
 */
package norrirex.shoppinglist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnabler
  implements ListSelectionListener
{
  private final ItemListDialog owner;
  
  SelectionEnabler(ItemListDialog owner)
  {
    this.owner = owner;
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    this.owner.actionButton.setEnabled(this.owner.hasSelection());
  }
}
