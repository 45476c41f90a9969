/*
 * Swing action that disposes the LoginAccountDialog it was built with whenever it fires, whatever
 * the event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseDialogAction5
extends AbstractAction {
    private final LoginAccountDialog dialog;

    CloseDialogAction5(LoginAccountDialog loginAccountDialog) {
        this.dialog = loginAccountDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.dialog.dispose();
    }
}
