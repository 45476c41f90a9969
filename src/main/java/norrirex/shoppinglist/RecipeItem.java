package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * An ingredient line of a recipe (Recipe2) as Define Weight (WeightAction) sees it: its name, its
 * units with their weights, and the weight of one piece of it that the user gave, which a count
 * of the line weighs.
 */
public abstract class RecipeItem {

	private static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
	static {
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}

	/** Grams in one piece of the ingredient, as the user gave them. */
	private float weight = 0f;
	private boolean weightDefined = false;

	public abstract String getName();

	/** The units of the line with the weights of its ingredient. */
	abstract Inflector getUnits();

	/** The weight was given (or not): the line weighs itself again. */
	public abstract void handleAction(ActionEvent e);

	public boolean isWeightDefined() {
		return weightDefined;
	}

	public float getDefinedWeight() {
		return weight;
	}

	void copyWeight(RecipeItem from) {
		weight = from.weight;
		weightDefined = from.weightDefined;
	}

	static Inflector getIngredient(RecipeItem item) {
		return item.getUnits();
	}

	static NumberFormat getNumberFormat() {
		return numberFormat;
	}

	static void setWeight(RecipeItem item, float weight) {
		item.weight = weight;
	}

	static void setWeightDefined(RecipeItem item, boolean defined) {
		item.weightDefined = defined;
	}
}
