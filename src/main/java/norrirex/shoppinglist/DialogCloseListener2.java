/*
 * Closes the item selection dialog. The pending flag is cleared before dispose, so anything
 * checking the flag after the dialog closes finds it false.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener2 implements ActionListener
{
    private final EditableField field;
    private final ItemSelectionDialog dialog;
    
    DialogCloseListener2(ItemSelectionDialog dialog, EditableField field)
    {
        this.dialog = dialog;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.pending = false;
        dialog.dispose();
    }
}
