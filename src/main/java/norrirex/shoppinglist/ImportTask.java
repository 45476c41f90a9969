package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Vector;

/**
 * Adds recipes to a recipe list: each gets a new file in the list's folder and is saved there.
 * A failure (an IOException, or the recipe quota of an unregistered copy) ends the task; the
 * recipe it happened on is getLastRecipe.
 */
class ImportTask extends IteratingTask {

	private final RecipeIndex owner;
	private final Vector recipes;
	private Recipe lastRecipe = null;

	ImportTask(RecipeIndex owner, Vector recipes) {
		super(recipes.size());
		this.owner = owner;
		this.recipes = recipes;
	}

	public boolean processIndex(int index) throws IOException, QuotaExceededException {
		lastRecipe = (Recipe) recipes.elementAt(index);
		String fileName = owner.filePrefix + owner.nextRecipeId() + RecipeIndex.fileExtension;
		return owner.attachRecipe(lastRecipe, fileName, false);
	}

	public String getMessage() {
		return lastRecipe != null ? lastRecipe.getTitle() : null;
	}

	public boolean hasFailed() {
		return hasError();
	}

	public Exception getException() {
		return getError();
	}

	public Recipe getLastRecipe() {
		return lastRecipe;
	}
}
