/*
 * A menu action with a localized label that calls copyToClipboard on its ActionHandler when
 * chosen.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ExportToClipboardAction extends MenuAction
{
	private final ActionHandler owner;

	public ExportToClipboardAction(ActionHandler handler)
	{
		super(Messages.getString("exportToClipboardItem"));
        owner = handler;
    }
    public void actionPerformed(ActionEvent e)
    {
		owner.copyToClipboard();
    }
}
