/*
 * Swing action that closes the CookingViewDialog it was built with by disposing it, which releases
 * the window's native resources.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseDialogAction4 extends AbstractAction
{
    private final CookingViewDialog dialog;


    CloseDialogAction4(CookingViewDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }
}
