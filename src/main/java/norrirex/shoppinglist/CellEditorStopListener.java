/*
 * Tells the owning ActionHandler to update its state, passing true, when a cell edit ends, whether
 * it was committed or cancelled.
 */
package norrirex.shoppinglist;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditorStopListener implements CellEditorListener
{
	private final ActionHandler owner;

	CellEditorStopListener(ActionHandler handler)
	{
		owner = handler;
	}
	public void editingCanceled(ChangeEvent e)
	{
		owner.updateState(true);
	}
	public void editingStopped(ChangeEvent e)
	{
		owner.updateState(true);
	}
}
