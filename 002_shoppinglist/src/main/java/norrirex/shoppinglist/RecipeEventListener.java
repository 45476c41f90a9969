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

	default void indexSaved(RecipeIndex source, String key) { onOpen(source, key); }

	default void indexRebuilt(RecipeIndex source, String key) { onClose(source, key); }

	default void recipeChanged(RecipeIndex source, String key, Recipe recipe) { onItemAdded(source, key, recipe); }

	default void indexDeleted(RecipeIndex source, String key) { onSave(source, key); }

	default void recipesRemoved(RecipeIndex source, String key, Recipe[] recipes) { onItemsAdded(source, key, recipes); }

	default void recipeRemoved(RecipeIndex source, String key, Recipe recipe) { onItemRemoved(source, key, recipe); }

	default void recipeAdded(RecipeIndex source, String key, Recipe recipe) { onItemUpdated(source, key, recipe); }

	default void recipesAdded(RecipeIndex source, String key, Vector recipes) { onItemsReplaced(source, key, recipes); }

	default void indexReset(RecipeIndex source, String key) throws ListException { onCreate(source, key); }

	default void indexOpened(RecipeIndex source, String key) { onSelect(source, key); }

	default void indexClosed(RecipeIndex source, String key) throws ListException { onRemove(source, key); }

	default void indexFlushed(RecipeIndex source, String key) throws ListException { onRename(source, key); }

	default void indexRenamed(RecipeIndex source, String key) { onRefresh(source, key); }

	default void indexSynced(RecipeIndex source, String key) { onReset(source, key); }

	/**
	 * Called when a Recipe has been opened.
	 */
	public void onOpen (RecipeIndex source, String title);

	/**
	 * Called when a Recipe has been closed.
	 */
	public void onClose (RecipeIndex source, String title);

	/**
	 * Called when an item has been added.
	 */
	public void onItemAdded (RecipeIndex source, String title, Recipe item);

	/**
	 * Called when a Recipe has been saved.
	 */
	public void onSave (RecipeIndex source, String title);

	/**
	 * Called when several items have been removed.
	 */
	public void onItemsAdded (RecipeIndex source, String title, Recipe[] items);

	/**
	 * Called when an item has been removed.
	 */
	public void onItemRemoved (RecipeIndex source, String title, Recipe item);

	/**
	 * Called when an item has been updated.
	 */
	public void onItemUpdated (RecipeIndex source, String title, Recipe item);

	/**
	 * Called when the items are replaced with the given vector.
	 */
	public void onItemsReplaced (RecipeIndex source, String title, Vector replacement);

	/**
	 * Called on creation. May throw a ListException.
	 */
	public void onCreate (RecipeIndex source, String title) throws ListException;

	/**
	 * Called on selection.
	 */
	public void onSelect (RecipeIndex source, String title);

	/**
	 * Called on removal. May throw a ListException.
	 */
	public void onRemove (RecipeIndex source, String title) throws ListException;

	/**
	 * Called on renaming. May throw a ListException.
	 */
	public void onRename (RecipeIndex source, String title) 
			throws ListException;

	/**
	 * Called on refresh. 
	 */
	public void onRefresh (RecipeIndex source, String title);
	
	/**
	 * Called on reset.
	 */
	public void onReset (RecipeIndex source, String title);

}
