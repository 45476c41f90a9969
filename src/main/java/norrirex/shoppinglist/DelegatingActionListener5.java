/*
 * Forwards every action event to the CommandTarget given at construction, ignoring the event's
 * contents.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener5 implements ActionListener {
  private final CommandTarget target;
  DelegatingActionListener5(CommandTarget target) {
    this.target = target;
  }
  public void actionPerformed(ActionEvent e) {
    target.execute();
  }
}
