package norrirex.shoppinglist;

/**
 * An ingredient line of a recipe as the never-add list and the HTML export see it: the item of
 * the template it names, its quantity (as a number and as written) and unit, that quantity in
 * the item's stocking unit, its name and comment.
 */
public interface RecipeIngredient {

	IngredientRef getIngredient();

	double getQuantity();

	/** The quantity as written ("1 1/2"), without its unit. */
	String getQuantityText();

	String getUnit();

	float getQuantityInStockingUnit();

	String getName();

	String getComment();
}
