package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Speech command "Read line again": reads the current line aloud again.
 */
class ReadAgainAction extends AbstractAction {

  private final CookingViewDialog owner;

  ReadAgainAction (CookingViewDialog owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent e) {
    CookingViewDialog.readAgain (owner);
  }
}
