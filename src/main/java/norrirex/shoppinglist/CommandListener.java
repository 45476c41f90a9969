package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Dispatches user actions to a handler.
class CommandListener implements ActionListener {

  /**
   * Only the action command string is passed on. The event's source, modifiers and time are
   * dropped.
   */
  private final ActionHandler handler;

  /**
   * Constructs a CommandListener.
   */
  CommandListener (ActionHandler handler) {

    this.handler = handler;

  }

  /**
   * Handles the event.
   */
  public void actionPerformed (ActionEvent evt) {

    // Pass the command to the handler.
    handler.handleCommand (evt.getActionCommand ());

  }

}
