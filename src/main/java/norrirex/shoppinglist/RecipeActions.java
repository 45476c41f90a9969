package norrirex.shoppinglist;

/**
 * The recipe actions of a RecipeBrowserPanel with the view of its selected recipe: setRecipe shows
 * a recipe and points the actions at it, clear leaves them with none, enable turns them on, and
 * refresh brings them up to date.
 */
public interface RecipeActions {

	public void setRecipe(Recipe recipe);

	public void clear();

	public void enable();

	public void refresh();
}
