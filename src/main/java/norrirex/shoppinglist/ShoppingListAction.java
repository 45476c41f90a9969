/*
 * Action that calls show on the frame returned by ShoppingList.getMainFrame, which makes the main
 * window visible.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//******************************************************************************

/**
 * Shows the application's context when invoked.
 */
class ShoppingListAction extends AbstractAction
{
    private final ShoppingList app;


    ShoppingListAction(ShoppingList app)
    {
        this.app = app;
    }

    public void actionPerformed(ActionEvent e)
    {
        ShoppingList.getMainFrame().show();
    }
}
