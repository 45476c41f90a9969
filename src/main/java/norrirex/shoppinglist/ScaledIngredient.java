package norrirex.shoppinglist;

/**
 * An entry of a sub-recipe in the nutrition table of the recipe that uses it, with the factor
 * that brings the sub-recipe's quantities to the amount of it that the recipe uses.
 */
class ScaledIngredient {

	private final Object entry;
	private final double scale;

	ScaledIngredient(RecipeNutritionModel model, Object entry, double scale) {
		// An entry that is itself scaled (a sub-recipe of a sub-recipe) keeps its own factor too.
		if (entry instanceof ScaledIngredient) {
			this.entry = ((ScaledIngredient) entry).getEntry();
			this.scale = scale * ((ScaledIngredient) entry).getScale();
		} else {
			this.entry = entry;
			this.scale = scale;
		}
	}

	public Object getEntry() {
		return entry;
	}

	public double getScale() {
		return scale;
	}
}
