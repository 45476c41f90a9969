package norrirex.shoppinglist;

/**
 * Something of the shopping list that has a line in the costing table.
 */
public interface ListEntry {

	/**
	 * The line of the costing table: { name, quantity, cost (a Double, or null when the line has
	 * no price of its own) }. withCost false leaves the cost out.
	 */
	public Object[] toCostingRow(boolean withCost);
}
