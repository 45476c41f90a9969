package norrirex.shoppinglist;

import java.util.Locale;
import java.util.Vector;

/**
 * Two numbers joined by a range word, as in "2 - 3" or "2 to 3". Its value is the upper number.
 */
public class QuantityRange extends Amount2 {

	Quantity minQuantity;
	Quantity maxQuantity;
	String qualifier;

	/** Reads a "quantityRange" node: two "number" nodes and a "rangeQualifier". */
	public QuantityRange(Locale locale, ConfigNode node) {
		super(locale);
		Vector numbers = node.findAllChildren("number");
		minQuantity = Quantity.fromNode(locale, (ConfigNode) numbers.get(0));
		maxQuantity = Quantity.fromNode(locale, (ConfigNode) numbers.get(1));
		qualifier = node.findDescendant("rangeQualifier").getQualifier().trim();
	}

	public Quantity getMinQuantity() {
		return minQuantity;
	}

	public Quantity getMaxQuantity() {
		return maxQuantity;
	}

	public String getQualifier() {
		return qualifier;
	}

	public double getValue() {
		return maxQuantity.getValue();
	}

	public String getText() {
		return minQuantity.getText() + " " + qualifier + " " + maxQuantity.getText();
	}

	public String scale(double k, int mode) {
		return minQuantity.scale(k, mode) + " " + qualifier + " " + maxQuantity.scale(k, mode);
	}

	public String format(double multiplier, int index, boolean decimal) {
		return minQuantity.format(multiplier, index, decimal) + " " + qualifier + " "
				+ maxQuantity.format(multiplier, index, decimal);
	}
}
