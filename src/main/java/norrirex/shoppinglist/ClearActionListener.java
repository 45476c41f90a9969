/*
 * Button listener that ignores the event and calls the owning panel's clear method on every click.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener
  implements ActionListener
{
  private final ClearablePanel owner;
  
  ClearActionListener(ClearablePanel owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.clear();
  }
}
