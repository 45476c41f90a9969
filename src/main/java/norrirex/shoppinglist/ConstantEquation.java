package norrirex.shoppinglist;

/** A number written in a nutrition script's equation, such as 4 or 2.5. */
public class ConstantEquation extends ValueProvider {

	private final double value;

	public ConstantEquation(NutritionScript script, String text) {
		super(script);
		value = Double.parseDouble(text);
	}

	public double getValue() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
