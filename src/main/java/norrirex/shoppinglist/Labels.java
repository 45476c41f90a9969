package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Locale;

/**
 * The units of a language (Inflector) with the weights of one item, taken from the nutrition data
 * of its raw or of its cooked form: "1 cup, sifted = 125 g" makes a cup of the item weigh 125 g.
 */
public class Labels extends Inflector {

	private final boolean raw;

	public Labels(Locale locale, ShoppingItem2 item, boolean raw) {
		super(locale);
		this.raw = raw;
		String nutritionName = raw ? item.getRawName() : item.getCookedName();
		if (!nutritionName.equals("")) {
			try {
				addWeights(new NutritionData(nutritionName, locale).getWeightData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The weights are those of the raw form of the item. */
	public boolean isRaw() {
		return raw;
	}

	/** A unit of the list's language: what one of it weighs is not the user's to say. */
	public static boolean isNameTaken(Template list, String name) {
		return find(list.getLocale(), name) != null;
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
