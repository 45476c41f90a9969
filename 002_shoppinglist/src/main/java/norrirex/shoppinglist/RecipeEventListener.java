package norrirex.shoppinglist;

import java.util.Vector;

/**
 * RecipeEventListener: listener for events on the Recipes of a RecipeIndex,
 * each identified by its title.
 */
public interface RecipeEventListener {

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
