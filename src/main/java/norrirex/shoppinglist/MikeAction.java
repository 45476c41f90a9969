package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cooking view's microphone button (Mac OS): installs the speech commands and binds their keys,
 * or, when they are bound, removes the bindings again.
 */
class MikeAction extends AbstractAction {

  private final CookingViewDialog owner;

  MikeAction (CookingViewDialog owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent e) {
    CookingViewDialog.toggleSpeechCommands (owner);
  }
}
