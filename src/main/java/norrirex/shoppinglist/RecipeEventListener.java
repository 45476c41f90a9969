package norrirex.shoppinglist;

import java.util.Vector;

/**
 * RecipeEventListener: listener for events on the Recipes of a RecipeIndex,
 * each identified by its title.
 */
public interface RecipeEventListener extends RecipeListener {

	/*
	 * The index calls its listeners by the names of RecipeListener, in the order of the methods
	 * below: each is handed on to the method of the same place here.
	 */

	default void indexSaved(RecipeIndex source, String key) { didSaveIndex(source, key); }

	default void indexRebuilt(RecipeIndex source, String key) { didResetIndex(source, key); }

	default void recipeChanged(RecipeIndex source, String key, Recipe recipe) { didModifyRecipe(source, key, recipe); }

	default void indexDeleted(RecipeIndex source, String key) { didDeleteIndex(source, key); }

	default void recipesRemoved(RecipeIndex source, String key, Recipe[] recipes) { didDeleteRecipes(source, key, recipes); }

	default void recipeRemoved(RecipeIndex source, String key, Recipe recipe) { didDeleteRecipe(source, key, recipe); }

	default void recipeAdded(RecipeIndex source, String key, Recipe recipe) { didAddRecipe(source, key, recipe); }

	default void recipesAdded(RecipeIndex source, String key, Vector recipes) { didAddRecipes(source, key, recipes); }

	default void indexReset(RecipeIndex source, String key) throws ListException { willLockCookbook(source, key); }

	default void indexOpened(RecipeIndex source, String key) { willUnlockCookbook(source, key); }

	default void indexClosed(RecipeIndex source, String key) throws ListException { willDeleteCookbook(source, key); }

	default void indexFlushed(RecipeIndex source, String key) throws ListException { willRenameCookbook(source, key); }

	default void indexRenamed(RecipeIndex source, String key) { didCreateCookbook(source, key); }

	default void indexSynced(RecipeIndex source, String key) { didModifyCookbookData(source, key); }

	/**
	 * Called when the index of the cookbook has been saved.
	 */
	public void didSaveIndex (RecipeIndex source, String title);

	/**
	 * Called when the index of the cookbook has been rebuilt.
	 */
	public void didResetIndex (RecipeIndex source, String title);

	/**
	 * Called when a recipe has been saved.
	 */
	public void didModifyRecipe (RecipeIndex source, String title, Recipe item);

	/**
	 * Called when the index file of the cookbook has been deleted.
	 */
	public void didDeleteIndex (RecipeIndex source, String title);

	/**
	 * Called when several recipes have been removed.
	 */
	public void didDeleteRecipes (RecipeIndex source, String title, Recipe[] items);

	/**
	 * Called when a recipe has been removed.
	 */
	public void didDeleteRecipe (RecipeIndex source, String title, Recipe item);

	/**
	 * Called when a recipe has been created or imported.
	 */
	public void didAddRecipe (RecipeIndex source, String title, Recipe item);

	/**
	 * Called when the recipes of the given vector have been added.
	 */
	public void didAddRecipes (RecipeIndex source, String title, Vector replacement);

	/**
	 * Called before the cookbook is locked. May throw a ListException.
	 */
	public void willLockCookbook (RecipeIndex source, String title) throws ListException;

	/**
	 * Called before the cookbook is unlocked.
	 */
	public void willUnlockCookbook (RecipeIndex source, String title);

	/**
	 * Called before the cookbook is deleted. May throw a ListException.
	 */
	public void willDeleteCookbook (RecipeIndex source, String title) throws ListException;

	/**
	 * Called before the cookbook is renamed. May throw a ListException.
	 */
	public void willRenameCookbook (RecipeIndex source, String title) 
			throws ListException;

	/**
	 * Called when the cookbook has been created.
	 */
	public void didCreateCookbook (RecipeIndex source, String title);
	
	/**
	 * Called when the data of the cookbook (its settings) have been written.
	 */
	public void didModifyCookbookData (RecipeIndex source, String title);

}
