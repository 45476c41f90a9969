package norrirex.shoppinglist;

import java.util.Locale;

/**
 * A number with a word before it, as in "about 2": the word stays in front of the number however
 * the number is scaled.
 */
public class DecoratedAmount extends Amount2 {

	Amount2 amount;
	String decoration;

	/** Reads a node holding an "amountDecoration" and a "number". */
	public DecoratedAmount(Locale locale, ConfigNode node) {
		super(locale);
		decoration = node.findDescendant("amountDecoration").getQualifier().trim();
		amount = Quantity.fromNode(locale, node.findDescendant("number"));
	}

	public String decorateAmount(String text) {
		return decoration + " " + text;
	}

	public double getValue() {
		return amount.getValue();
	}

	public String getText() {
		return decorateAmount(amount.getText());
	}

	public String scale(double k, int mode) {
		return decorateAmount(amount.scale(k, mode));
	}

	public String format(double multiplier, int index, boolean decimal) {
		return decorateAmount(amount.format(multiplier, index, decimal));
	}
}
