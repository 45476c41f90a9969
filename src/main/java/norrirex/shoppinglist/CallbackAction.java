package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Speech command "Move page down": moves the cooking view one page down.
 */
class CallbackAction extends AbstractAction {

  private final CookingViewDialog owner;

  CallbackAction (CookingViewDialog owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent e) {
    CookingViewDialog.pageDown (owner);
  }
}
