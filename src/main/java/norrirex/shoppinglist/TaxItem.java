package norrirex.shoppinglist;

/**
 * The number of servings in the costing table: the price and the totals after it are divided by
 * it in the cost per serving column, which is shown only when the table has such a row. It adds
 * nothing to the totals.
 */
public class TaxItem extends ItemBase {

	public TaxItem(String name, double servings) {
		super(true, name, servings, "", -1.0, "", -1.0, "", 0.0, 0.0, true, true, false);
	}
}
