/*
 * Forwards every action event to the owning shopping list card panel, which uploads its grocery
 * list itself.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShareActionListener
  implements ActionListener
{
  /**
   * Fixed at construction; the listener keeps no other state.
   */
  private final ShoppingListCardPanel owner;
  
  ShareActionListener(ShoppingListCardPanel owner)
  {
    this.owner = owner;
  }
  
  /**
   * Any action event triggers the owning panel's share.
   */
  public void actionPerformed(ActionEvent e)
  {
    this.owner.uploadGroceryList();
  }
}
