package norrirex.shoppinglist;

/**
 * A recipe tab with a portion calculator (the recipe manager, the direct-access tab): before a
 * calculation it brings its ingredient view up to date.
 */
public interface RecipeBook {

	public void beforeCalculation();
}
