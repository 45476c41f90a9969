package norrirex.shoppinglist;

/**
 * A rate in percent in the costing table (a margin or a tax), by which the price row after it
 * grosses up the sum of the items: 90 at 10 percent gives 100. It adds nothing to the totals.
 */
public class PercentageItem extends ItemBase {

	public PercentageItem(String name, double percent) {
		super(true, name, percent, "%", -1.0, "", -1.0, "", 0.0, 0.0, true, true, false);
	}
}
