package norrirex.shoppinglist;

/**
 * Opens a recipe in its own window (RecipeFrame), on the event thread.
 */
class RecipeFrameTask implements Runnable {

	private final Recipe recipe;

	RecipeFrameTask(Recipe recipe) {
		this.recipe = recipe;
	}

	public void run() {
		new RecipeFrame(recipe, recipe.getTitle());
	}
}
