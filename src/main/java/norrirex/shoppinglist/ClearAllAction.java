/*
 * Menu action, with its label and tip taken from the message bundle, an icon and the A key code,
 * that asks its ActionHandler to clear everything.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

class ClearAllAction extends MenuAction {
  private final ActionHandler owner;

  public ClearAllAction(final ActionHandler owner) {
    super(Messages.getString("clearAllItem"),
          "clearShoppingList.png",
          Messages.getString("clearAllTip"),
          new Integer(KeyEvent.VK_A)
    );
    this.owner=owner;
  }
    
  public void actionPerformed(ActionEvent ae) {
    owner.clearAll();
  }
}
