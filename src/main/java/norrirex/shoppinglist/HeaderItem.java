package norrirex.shoppinglist;

/**
 * A row of the costing table that closes a part of it, such as the price row
 * (CostingPricePrompt): the part starts after the previous such row.
 */
public class HeaderItem extends SubtotalRow {

	public HeaderItem(String name) {
		super(name);
	}
}
