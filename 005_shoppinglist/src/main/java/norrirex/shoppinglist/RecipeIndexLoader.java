package norrirex.shoppinglist;

/**
 * Opens the recipe index of a template on its own, as the repair of duplicate ids reads it.
 */
class RecipeIndexLoader {

	/** The index as its index file holds it; rebuilt from the recipe files when that cannot be read. */
	static RecipeIndex load(Template template) {
		RecipeIndex index = new RecipeIndex(template);
		index.openIndex();
		return index;
	}

	/** The index read again from the recipe files themselves. */
	static RecipeIndex loadFull(Template template) {
		RecipeIndex index = new RecipeIndex(template);
		index.reopenIndex();
		return index;
	}
}
