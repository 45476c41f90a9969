/*
 * A focus listener that calls EditableField.setActive with false for the owning field whenever
 * that field gains focus.
 */
package norrirex.shoppinglist;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusGainedAdapter extends FocusAdapter
{
	private final EditableField owner;

	FocusGainedAdapter(EditableField field)
	{
		super();
		owner = field;
	}
	public void focusGained(FocusEvent e)
	{
		EditableField.setActive(owner, false);
	}
}
