package norrirex.shoppinglist;

import java.util.Locale;

/**
 * An amount written as a fraction word before a unit, as in "half a cup" or "a quarter teaspoon".
 * The grammar names the word's pattern "half", "third", "quarter" or "threeQuarters".
 */
public class BaseUnitQuantity extends Measurement {

	/** Reads a "fractionUnit" node: the fraction word and a "unit". */
	public BaseUnitQuantity(Locale l, ConfigNode node) {
		super(l);
		double value;
		if (node.containsNamed("half"))
			value = 0.5;
		else if (node.containsNamed("third"))
			value = 1.0 / 3.0;
		else if (node.containsNamed("threeQuarters"))
			value = 0.75;
		else
			value = 0.25;
		quantity = new Quantity(l, value, false);
		unit = AbstractUnit.create(l, node.findDescendant("unit"));
	}
}
