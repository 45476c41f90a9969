package norrirex.shoppinglist;

import java.util.Locale;

/**
 * A number as written in a recipe: a plain or fractional number (Quantity), a range
 * (QuantityRange) or a number with words around it (DecoratedAmount).
 */
public abstract class Amount2 extends LocalizedBase {

	public Amount2(Locale locale) {
		super(locale);
	}

	/** The amount that a "quantity" (or "number") node of the grammar matched. */
	public static Amount2 parseQuantity(Locale locale, ConfigNode node) {
		if (node.containsNamed("quantityRange"))
			return new QuantityRange(locale, node.findDescendant("quantityRange"));
		if (node.containsNamed("amountDecoration"))
			return new DecoratedAmount(locale, node);
		return Quantity.fromNode(locale, node);
	}

	/**
	 * The amount times multiplier, as a decimal number or with kitchen fractions ("1 1/2"). The
	 * unit system index is the one of the unit that follows.
	 */
	public abstract String format(double multiplier, int index, boolean decimal);

	public String getUnit() {
		return "";
	}
}
