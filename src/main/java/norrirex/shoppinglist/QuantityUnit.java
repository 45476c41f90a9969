package norrirex.shoppinglist;

import java.text.ParseException;
import java.util.Locale;

/**
 * An amount as it is written in a recipe or a list: a value, the unit it is in, the text it was
 * written as, and the same amount scaled (and in mode 1 or 2 converted to the first or second
 * unit system).
 */
public abstract class QuantityUnit {

	public abstract double getValue();

	/** The unit as written, "" for a plain number. */
	public abstract String getUnit();

	public abstract String getText();

	/** The text of the amount times k; mode 0 keeps the unit, 1 and 2 convert it. */
	public abstract String scale(double k, int mode);

	/** The amount that a "quantUnit" node of the grammar matched. */
	public static QuantityUnit fromNode(Locale locale, ConfigNode node) {
		return Measurement.create(locale, node);
	}

	/**
	 * Reads a text such as "12 muffins", "2 cups" or "4": a number and any words after it. Text
	 * that does not start with a number has the value 0, no unit, and scales to itself.
	 */
	public static QuantityUnit fromText(Locale locale, final String text) {
		try {
			ConfigNode node = EntryParser.forLocale(locale).getEntry("yield");
			if (node.setStringAndCheck(EntryParser.normalize(text).trim())) {
				if (node.containsNamed("unit") || node.containsNamed("generalUnit"))
					return Measurement.create(locale, node);
				return Amount2.parseQuantity(locale, node.findDescendant("quantity"));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new QuantityUnit() {
			public double getValue() {
				return 0;
			}

			public String getUnit() {
				return "";
			}

			public String getText() {
				return text;
			}

			public String scale(double k, int mode) {
				return text;
			}
		};
	}
}
