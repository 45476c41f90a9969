package norrirex.shoppinglist;

/**
 * A table of the shopping list that shows the long list (every item) or the short list (the main
 * items and whatever is on the list).
 */
public interface ExtendedTable {

	public void setExtended(boolean extended);
}
