/*
 * Passes every change event on to the panel's refreshEnabledState, so the panel updates its
 * enabled states whenever the observed component changes.
 */
package norrirex.shoppinglist;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListener implements ChangeListener {

    private final DirectAccessRecipePanel panel;
    
    PanelChangeListener(DirectAccessRecipePanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent ev) {
        panel.refreshEnabledState();
    }
    
  }
