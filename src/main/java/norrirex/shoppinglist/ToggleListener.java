/*
 * Receives notice of shopping items added or removed and of checked or editable changes.
 */
package norrirex.shoppinglist;

public interface ToggleListener
{
	public void onItemAdded(ShoppingItem2 s);
	public void onItemRemoved(ShoppingItem2 s);
	public void onCheckedChanged(boolean checked);
	public void onEditableChanged(boolean edit);
}
