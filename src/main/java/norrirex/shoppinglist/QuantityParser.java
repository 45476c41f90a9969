package norrirex.shoppinglist;

import java.text.ParseException;
import java.util.Locale;

/**
 * Splits a written quantity such as "1 1/2 cup" or "250 g" into its number and the text after
 * it, which is taken as the unit. Text that does not start with a number has the value 0 and is
 * all unit.
 */
public class QuantityParser {

	private double value;
	private String unit;

	public void parse(String text, Locale locale) {
		value = 0;
		unit = text.trim();
		try {
			ConfigNode node = EntryParser.forLocale(locale).getEntry("numberAndUnit");
			if (node.setStringAndCheck(EntryParser.normalize(unit))) {
				value = Quantity.fromNode(locale, node.findDescendant("number")).getValue();
				ConfigNode rest = node.findDescendant("writtenUnit");
				unit = rest == null ? "" : rest.getQualifier().trim();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public double getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
