/*
 * Cancels an Action2 dialog: accepted is set to false before dispose, so code that reads it after
 * closing sees a rejection.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseDialogAction6 extends AbstractAction
{

    private final Action2 dialog;

    CloseDialogAction6(Action2 dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.accepted = false;
        dialog.dispose();
    }
}
