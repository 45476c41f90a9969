package norrirex.shoppinglist;

/**
 * An entry of a recipe list transfer that stands for a recipe not read yet: it gives a
 * placeholder with the title only (SmallHtmlText), which a list does not take as a recipe.
 */
public class PlaceholderEntry extends RecipeListEntry {

	protected PlaceholderEntry(SmallHtmlText placeholder) {
		super(placeholder.getTitle());
	}

	public Recipe getRecipe(Template store) {
		return new SmallHtmlText(text);
	}
}
