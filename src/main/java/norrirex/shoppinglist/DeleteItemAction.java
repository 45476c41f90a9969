package norrirex.shoppinglist;

import java.io.IOException;

/**
 * Moves recipes one index per call: each is imported into the record list (the cookbook they go
 * to) and removed from the owner's cookbook.
 */
class DeleteItemAction extends IteratingTask {
	private final Recipe[] items;
	private final RecipeIndex recordList;
	private final RecipePanel2 owner;

	DeleteItemAction(RecipePanel2 owner, int count, Recipe[] items, RecipeIndex recordList) {
		super(count);
		this.owner = owner;
		this.items = items;
		this.recordList = recordList;
	}

	public String getMessage() {
		// Null until an index has succeeded.
		if (lastSuccessIndex != -1)
			return items[lastSuccessIndex].getTitle();
		else
			return null;
	}

	public boolean processIndex(int i) throws IOException, QuotaExceededException {
		//Create the select action
		Recipe item = items[i];
		recordList.importRecipe(item.openStream(), false);
		// removeRecipes takes an array, so each recipe is wrapped in a one-element array.
		Recipe[] table = new Recipe[1];
		table[0] = item;
		owner.getCookbook().removeRecipes(table, false);
		return true;
	}		

}
