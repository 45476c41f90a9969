/*
 * Callbacks for open, select (with an int result), close and refresh events.
 */
package norrirex.shoppinglist;

public interface StateListener {
	public void onOpen();
	public void onSelect(int result);
	public void onClose();
	public void onRefresh();
}
