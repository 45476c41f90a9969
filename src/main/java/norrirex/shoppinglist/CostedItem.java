package norrirex.shoppinglist;

/**
 * A group of the shopping list (an aisle) in the costing table: its title line, and its
 * subtotal, the price of the items below it.
 */
public interface CostedItem extends ListEntry {

	public double getCost();

	public String getTitle();
}
