package norrirex.shoppinglist;

import java.io.File;
import java.util.Locale;

/**
 * Reads the recipe files of a folder into the recipes of a recipe list (RecipeIndex.rebuildIndex):
 * each file is loaded once for its title, categories, ingredient ids, quantities, flags and cost,
 * then unloaded.
 */
class RecipeFileList extends FileBatchTask {

	private final RecipeIndex owner;

	RecipeFileList(RecipeIndex owner, File[] files) {
		super(files);
		this.owner = owner;
	}

	/**
	 * A file that cannot be read is left out of the list, and the next one is read.
	 */
	public boolean processFile(int index) {
		Recipe recipe = new Recipe(owner.getProfile(), Locale.ENGLISH, "", files[index], "", 0, "",
				(int[]) null, null, null, "", "", 0.0);
		recipe.setIndex(owner);
		try {
			recipe.loadFromFile(false);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		recipe.getIngredientIdsCopy(true);
		recipe.getQuantities();
		recipe.getFlags();
		recipe.updateCost();
		recipe.clearContents();
		owner.allRecipes.add(recipe);
		return true;
	}
}
