/*
 * Action listener that ignores the event's details and calls the target's handleAction for every
 * action fired.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener4 implements ActionListener
{
    private final ActionTarget target;
    
    DelegatingActionListener4(ActionTarget target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent avt)
    {
        target.handleAction();
    }
}
