/*
 * Button listener that opens the supermarket dialog through its static method on every click,
 * whatever the event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupermarketActionListener
  implements ActionListener
{
  private final SupermarketSection owner;
  
  SupermarketActionListener(SupermarketSection owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    SupermarketDialog.showDialog();
  }
}
