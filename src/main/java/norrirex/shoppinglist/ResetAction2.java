/*
 * Swing action that, when fired, calls CookingViewDialog.pageUp with its owning dialog and ignores
 * the event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction2 extends AbstractAction
{

    private final CookingViewDialog owner;

    ResetAction2(CookingViewDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        CookingViewDialog.pageUp(owner);
    }
}
