/*
 * Item with a checked flag that the caller sets at construction and can flip with toggleChecked.
 */
package norrirex.shoppinglist;

public class CheckedItem extends ItemBase
{
	boolean checked = true;

	public CheckedItem(boolean toplevel, String name, double quantity,
			String unit, boolean checked)
	{
		// A zero quantity reaches the base class as -1.0; any other quantity passes through
		// unchanged.
		super(toplevel, name, quantity == 0.0 ? -1.0 : quantity, unit,
			-1.0, "", -1.0, "", 0.0, 0.0, true, true, true);

		this.checked = checked;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void toggleChecked()
	{
		checked = !checked;
	}
}
