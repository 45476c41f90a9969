package norrirex.shoppinglist;

/**
 * What one unit of an ingredient weighs, as "1 cup = 125 g".
 */
public class Weight {

	String unit;
	float grams;

	public Weight(String unit, float grams) {
		this.unit = unit;
		this.grams = grams;
	}

	public String toString() {
		return "1 " + unit + " = " + ShoppingList.getNumberFormat().format(grams)
				+ Messages.getString("gramUnit");
	}
}
