/*
 * Ends a timed message in a ProgressPanel: the label is hidden and emptied, the owner's
 * restoreVisible runs, and the owner's hideTimer reference is dropped.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSearchListener2 implements ActionListener
{  // Hides and clears the message label

    private final ProgressPanel owner;

    ClearSearchListener2(ProgressPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.messageLabel.setVisible(false);
        owner.messageLabel.setText("");
        owner.restoreVisible();
        owner.hideTimer = null;
    }
}
