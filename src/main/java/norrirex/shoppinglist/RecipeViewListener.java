package norrirex.shoppinglist;

/**
 * Told when a recipe list enters and leaves search mode (RecipeIndex.searchRecipes,
 * exitSearchMode).
 */
public interface RecipeViewListener {

	public void searchStarted();

	public void searchEnded();
}
