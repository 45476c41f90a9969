package norrirex.shoppinglist;

import java.util.Locale;

/**
 * A recipe in a window of its own, titled with the recipe's title (View recipe).
 */
class RecipeWindow extends RecipeFrame {

	RecipeWindow(Recipe recipe, Locale locale) {
		super(recipe, recipe.getTitle());
		setLocale(locale);
	}
}
