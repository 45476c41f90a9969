package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Speech command "Continue reading recipe": goes on reading aloud from the current line.
 */
class RefreshAction2 extends AbstractAction {

  private final CookingViewDialog owner;

  RefreshAction2 (CookingViewDialog owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent e) {
    CookingViewDialog.continueReading (owner);
  }
}
