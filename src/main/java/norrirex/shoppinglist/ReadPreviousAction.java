package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Speech command "Read previous line": reads the line before the current one aloud.
 */
class ReadPreviousAction extends AbstractAction {

  private final CookingViewDialog owner;

  ReadPreviousAction (CookingViewDialog owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent e) {
    CookingViewDialog.readPrevious (owner);
  }
}
