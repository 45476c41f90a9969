package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Speech command "Read next line": reads the next line of the recipe aloud.
 */
class ReadNextAction extends AbstractAction {

  private final CookingViewDialog owner;

  ReadNextAction (CookingViewDialog owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent e) {
    CookingViewDialog.readNext (owner);
  }
}
