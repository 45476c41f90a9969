package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Speech command "Read this recipe": reads the recipe aloud from its title on.
 */
class StartReadAction extends AbstractAction {

  private final CookingViewDialog owner;

  StartReadAction (CookingViewDialog owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent e) {
    CookingViewDialog.restartReading (owner);
  }
}
