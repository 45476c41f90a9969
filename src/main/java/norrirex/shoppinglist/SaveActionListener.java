/*
 * Button listener that ignores the event and calls save on the owning editor dialog on every
 * click.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener
  implements ActionListener
{
  private final EditorDialog owner;
  
  SaveActionListener(EditorDialog owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.save();
  }
}
