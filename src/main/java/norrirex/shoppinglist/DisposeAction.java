/*
 * Swing action that closes an ExportPreviewDialog by disposing it, usable wherever an Action is
 * accepted, such as buttons or key bindings.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DisposeAction extends AbstractAction
{

    private final ExportPreviewDialog owner;

    DisposeAction(ExportPreviewDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.dispose();
    }
}
