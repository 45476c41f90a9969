package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A field that a nutrition script defines itself (#VAR NAME = equation): the value of the
 * equation, worked out each time it is read.
 */
public class ComputedField extends CountTextBase {

	/** English, no grouping, at most two decimals, so that equations read the text back. */
	static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
	static {
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setGroupingUsed(false);
	}

	private final ValueProvider equation;

	public ComputedField(NutritionScript script, ValueProvider equation) {
		super(script);
		this.equation = equation;
	}

	public String getText() {
		return numberFormat.format(equation.getValue());
	}
}
