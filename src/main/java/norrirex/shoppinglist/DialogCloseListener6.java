/*
 * Closes an ItemSelectionDialog with nothing pending: the pending flag is cleared before the
 * dialog is disposed, so later reads of pending see false.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener6 implements ActionListener
{

    private final EditableField owner;
    private final ItemSelectionDialog dialog;

    DialogCloseListener6(ItemSelectionDialog dialog, EditableField owner)
    {
        this.dialog = dialog;
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.pending = false;
        dialog.dispose();
    }
}
