package norrirex.shoppinglist;

/**
 * Subtotal line of the costing table, closing a group.
 */
public class AmountRow {

	private final double amount;

	public AmountRow(double amount) {
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}
}
