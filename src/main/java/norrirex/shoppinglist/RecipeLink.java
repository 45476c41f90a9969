package norrirex.shoppinglist;

/**
 * The item of an ingredient line that names another recipe (a sublist): the line stands for as
 * much of that recipe as its quantity and unit say. ScaledRecipeItem works out the scaled copy;
 * this is what the recipe asks of the link.
 */
public abstract class RecipeLink extends ShoppingItem2 {

	/** The item id that a line linking to a recipe stores. */
	public static final int LINK_ID = -4;

	protected RecipeLink(CategoryNode parent, int id, String name, String synonyms, String comment, boolean isExtra,
			String rawName, String cookedName, String preferredUnit, String cost, String costQuantity,
			String costUnit, float costUnitWeightGram) {
		super(parent, id, name, synonyms, comment, isExtra, rawName, cookedName, preferredUnit, cost, costQuantity,
				costUnit, costUnitWeightGram);
	}

	/** The copy of the linked recipe scaled to the amount, or null when the amount fits no recipe. */
	public abstract Recipe matchAmount(double amount, String unit);

	/** The scaled copy of the last match, or null. */
	public abstract Recipe getScaledRecipe();

	/** The linked recipe itself, whose scaled copy getScaledRecipe is, or null. */
	public abstract Recipe getSourceMatch();

	/** Marks the scaled copy as out of date. */
	public abstract void markDirty();

	/** How many times the linked recipe the copy holds. */
	public abstract double getScale();

	/** The linked recipe, scaled to the line's amount. */
	public Recipe getLinkedRecipe() {
		return getScaledRecipe();
	}

	/** The recipe that the scaled copy was made from (its parent). */
	public Recipe getOwnerRecipe() {
		return getSourceMatch();
	}

	/** The next use of the link scales the linked recipe again (the store or the scale changed). */
	public void resetLink() {
		markDirty();
	}

	/** The linked recipe's items go on the shopping list, under the title of the recipe that uses it. */
	public void addToList(String recipeTitle, String text, boolean translate) {
		Recipe linked = getLinkedRecipe();
		if (linked != null) {
			linked.addItemsToList(recipeTitle, translate);
		}
	}
}
