package norrirex.shoppinglist;

/**
 * A panel that its refresh button shows again from its data.
 */
interface RefreshablePanel {
	public void refresh();
}
