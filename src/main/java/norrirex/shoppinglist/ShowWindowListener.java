package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Shows a window when an action is performed.
class ShowWindowListener implements ActionListener {

  private final PopupDialog window;

  /**
  * Constructs a ShowWindowListener.
  */
  ShowWindowListener (PopupDialog window) {

    // Each event shows this same PopupDialog instance again. No new window is created.
    this.window = window;

  }

  /**
  * Handles the event.
  */
  public void actionPerformed (ActionEvent evt) {

    // Show the window.
    window.show ();

  }

}
