/*
 * Button listener that ignores the event and calls reset on the owning item list dialog on every
 * click.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener
  implements ActionListener
{
  private final ItemListDialog owner;
  
  ResetActionListener(ItemListDialog owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.reset();
  }
}
