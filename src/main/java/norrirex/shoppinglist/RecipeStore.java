package norrirex.shoppinglist;

/**
 * A recipe list as the recipes read from it see it: RecipeIndex is the source (Recipe.getSource)
 * of its recipes, whose title table it gives.
 */
public interface RecipeStore extends RecipeSource {
}
