package norrirex.shoppinglist;

import javax.swing.JFrame;

/**
 * Shows a recipe in the full-screen cooking view (CookingViewDialog), on the event thread, over a
 * window of the program.
 */
class RecipeWindowTask implements Runnable {

	private final JFrame parent;
	private final Recipe recipe;

	RecipeWindowTask(JFrame parent, Recipe recipe) {
		this.parent = parent;
		this.recipe = recipe;
	}

	public void run() {
		new CookingViewDialog(parent, recipe);
	}
}
