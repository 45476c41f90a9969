/*
 * Adapts any ActionListener source, such as a button or a timer, to a refresh of the
 * RefreshablePanel; the event itself is ignored.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{  // Refreshes the target panel on any action

    private final RefreshablePanel target;

    RefreshListener(RefreshablePanel target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.refresh();
    }
}
