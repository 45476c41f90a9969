package norrirex.shoppinglist;

import java.io.IOException;

/**
 * Copies recipes into another cookbook, one recipe file at a time (the moving twin is
 * DeleteItemAction, which also removes them from the panel's cookbook).
 */
class CopyRecipesTask extends IteratingTask {

	private final RecipePanel2 owner;
	private final Recipe[] recipes;
	private final RecipeIndex destination;

	CopyRecipesTask(RecipePanel2 owner, int count, Recipe[] recipes, RecipeIndex destination) {
		super(count);
		this.owner = owner;
		this.recipes = recipes;
		this.destination = destination;
	}

	public String getMessage() {
		return lastSuccessIndex != -1 ? recipes[lastSuccessIndex].getTitle() : null;
	}

	public boolean processIndex(int index) throws IOException, QuotaExceededException {
		destination.importRecipe(recipes[index].openStream(), false);
		return true;
	}
}
