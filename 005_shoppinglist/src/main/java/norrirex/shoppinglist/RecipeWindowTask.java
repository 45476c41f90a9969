package norrirex.shoppinglist;

import javax.swing.JFrame;

/**
 * Opens a recipe in its own window (RecipeFrame), on the event thread, from a window of the
 * program.
 */
class RecipeWindowTask implements Runnable {

	private final JFrame parent;
	private final Recipe recipe;

	RecipeWindowTask(JFrame parent, Recipe recipe) {
		this.parent = parent;
		this.recipe = recipe;
	}

	public void run() {
		new RecipeFrame(recipe, recipe.getTitle());
	}
}
