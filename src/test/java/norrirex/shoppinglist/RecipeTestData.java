package norrirex.shoppinglist;

import java.util.Locale;

/** An installed data folder inside the trial period, and the template that the recipes use. */
class RecipeTestData {

	static Template install() throws Exception {
		DialogDriver.installedDataFolder();
		ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis()));
		return new Template(1, Locale.ENGLISH, "Template", "");
	}

	/** A recipe of the list with a title, persons, an ingredient line and directions, saved. */
	static Recipe addRecipe(RecipeIndex list, String title) throws Exception {
		Recipe recipe = list.getRecipe(list.createRecipe());
		recipe.setTitle(title);
		recipe.setNbPersons(4);
		recipe.setNote("Mix and bake.");
		EntryParser.forLocale(Locale.ENGLISH).parseLine(recipe, "2 cups flour");
		recipe.setModified(true);
		recipe.save();
		list.saveRecipe(recipe);
		return recipe;
	}
}
