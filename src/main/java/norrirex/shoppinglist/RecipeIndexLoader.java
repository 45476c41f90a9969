package norrirex.shoppinglist;

/**
 * Opens the recipe index of a template on its own: its sublists, as the repair of duplicate ids
 * and the sublists tab read them. They are kept in a folder of their own, Sublists/R<template id>,
 * apart from the recipes of the default cookbook (Recipes/R<template id>).
 */
class RecipeIndexLoader {

	static final String sublistFolder = "Sublists";

	/** The index as its index file holds it; rebuilt from the recipe files when that cannot be read. */
	static RecipeIndex load(Template template) {
		RecipeIndex index = sublists(template);
		index.openIndex();
		return index;
	}

	/** The index read again from the recipe files themselves. */
	static RecipeIndex loadFull(Template template) {
		RecipeIndex index = sublists(template);
		index.reopenIndex();
		return index;
	}

	private static RecipeIndex sublists(Template template) {
		RecipeIndex index = new RecipeIndex(template);
		index.folderName = sublistFolder;
		return index;
	}

	/** The recipes of the default cookbook of the template, as its index file holds them. */
	static RecipeIndex loadRecipes(Template template) {
		RecipeIndex index = new RecipeIndex(template);
		index.openIndex();
		return index;
	}
}
