package norrirex.shoppinglist;

import java.util.Locale;

/**
 * A number: whole or decimal here, a fraction in FractionQuantity. A number written with a
 * decimal separator is shown with decimals again, others with kitchen fractions.
 */
public class Quantity extends Amount2 {

	double value;
	boolean decimal;

	protected Quantity() {
		super(null);
	}

	public Quantity(Locale locale, double value, boolean decimal) {
		super(locale);
		this.value = value;
		this.decimal = decimal;
	}

	/** The number that the node holds: a fraction ("fraction", "intFrac") or a decimal. */
	public static Quantity fromNode(Locale locale, ConfigNode node) {
		if (node.containsNamed("fraction") || node.containsNamed("intFrac"))
			return new FractionQuantity(locale, node);
		String text = node.findDescendant("decimal").getQualifier().trim();
		boolean decimal = text.indexOf('.') >= 0 || text.indexOf(',') >= 0;
		return new Quantity(locale, Double.parseDouble(text.replace(',', '.')), decimal);
	}

	public double toDouble() {
		return value;
	}

	public double getValue() {
		return toDouble();
	}

	public String getText() {
		return format(1.0, 0, decimal);
	}

	public String scale(double k, int mode) {
		return format(k, mode, decimal);
	}

	public String format(double multiplier, int index, boolean decimal) {
		return CookingMeasures.formatQuantity(locale, getValue() * multiplier, decimal);
	}
}
