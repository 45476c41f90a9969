package norrirex.shoppinglist;

/**
 * Told when the recipe editor has closed on a recipe, saved or not (RecipeScrollPane.fireChanged).
 */
public interface RecipeChangeListener {

	public void recipeChanged(Recipe recipe);
}
