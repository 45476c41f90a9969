package norrirex.shoppinglist;

/**
 * A panel whose Clear button empties it.
 */
interface ClearablePanel {
	public void clear();
}
