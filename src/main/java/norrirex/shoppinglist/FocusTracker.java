/*
 * Focus listener that writes into a ListEditorPanel's focusOwner field, setting it when focus
 * arrives and clearing it to null when focus leaves.
 */
package norrirex.shoppinglist;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusTracker extends FocusAdapter {
  private final ListEditorPanel panel;

  FocusTracker ( ListEditorPanel panel ) { this.panel = panel; }

  public void focusGained(FocusEvent e) {
    // On a focus-gained event, getOppositeComponent is the component that just lost focus, and it
    // may be null.
    panel.focusOwner = e.getOppositeComponent();
  }

  public void focusLost(FocusEvent e) {
    panel.focusOwner = null;
  }
}
