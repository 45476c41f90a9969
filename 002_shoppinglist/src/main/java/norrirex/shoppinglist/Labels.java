package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Locale;

/**
 * The units of a language (Inflector) with the weights of one item, taken from the nutrition data
 * of its raw or of its cooked form: "1 cup, sifted = 125 g" makes a cup of the item weigh 125 g.
 */
public class Labels extends Inflector {

	public Labels(Locale locale, ShoppingItem2 item, boolean raw) {
		super(locale);
		String nutritionName = raw ? item.getRawName() : item.getCookedName();
		if (!nutritionName.equals("")) {
			try {
				addWeights(new NutritionData(nutritionName, locale).getWeightData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** A weight's description up to a comma names the unit; the modifier is how many of it. */
	void addWeights(Ingredient[] weights) {
		for (int i = 0; i < weights.length; i++) {
			String unit = weights[i].getDescription();
			if (unit.indexOf(',') >= 0)
				unit = unit.substring(0, unit.indexOf(','));
			if (weights[i].getModifier() != 0)
				addWeight(unit, weights[i].getGrams() / weights[i].getModifier());
		}
	}
}
