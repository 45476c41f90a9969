/*
 * Action listener that, for any event it receives, calls refreshAll on the pane returned by
 * ShoppingList.getMainPane.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
  implements ActionListener
{
  private final ShoppingList owner;
  
  RefreshActionListener(ShoppingList owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // Any action refreshes everything through Commands.
    ShoppingList.getMainPane().refreshAll();
  }
}
