package norrirex.shoppinglist;

/**
 * An ingredient line of a recipe as the never-add list and the HTML export see it: the item of
 * the template it names, its quantity and unit, that quantity in the item's stocking unit, its
 * name and comment.
 */
public interface RecipeIngredient {

	rZ getIngredient();

	double getQuantity();

	String getUnit();

	float getQuantityInStockingUnit();

	String getName();

	String getComment();
}
