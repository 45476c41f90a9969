/*
 * Swing action that closes the cooking view dialog it was built for by disposing it, whatever the
 * event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
    private final CookingViewDialog dialog;

    CloseAction(CookingViewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.dispose();
    }
}
