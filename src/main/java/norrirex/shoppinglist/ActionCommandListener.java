package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionCommandListener implements ActionListener
{  // Forwards the action command of the event to the ListPanel

    private final ListPanel target;

    ActionCommandListener(ListPanel target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        // One listener can serve several buttons; the panel dispatches on the command string.
        target.handleCommand(e.getActionCommand());
    }
}
