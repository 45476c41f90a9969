package norrirex.shoppinglist;

import java.util.Vector;

/**
 * RecipeEventListener: listener for events on the Recipes of a Cookbook2,
 * each identified by its title.
 */
public interface RecipeEventListener {

	/**
	 * Called when a Recipe has been opened.
	 */
	public void onOpen (Cookbook2 source, String title);

	/**
	 * Called when a Recipe has been closed.
	 */
	public void onClose (Cookbook2 source, String title);

	/**
	 * Called when an item has been added.
	 */
	public void onItemAdded (Cookbook2 source, String title, Recipe item);

	/**
	 * Called when a Recipe has been saved.
	 */
	public void onSave (Cookbook2 source, String title);

	/**
	 * Called when several items have been added.
	 */
	public void onItemsAdded (Cookbook2 source, String title, Recipe[] items);

	/**
	 * Called when an item has been removed.
	 */
	public void onItemRemoved (Cookbook2 source, String title, Recipe item);

	/**
	 * Called when an item has been updated.
	 */
	public void onItemUpdated (Cookbook2 source, String title, Recipe item);

	/**
	 * Called when the items are replaced with the given vector.
	 */
	public void onItemsReplaced (Cookbook2 source, String title, Vector replacement);

	/**
	 * Called on creation. May throw a ListException.
	 */
	public void onCreate (Cookbook2 source, String title) throws ListException;

	/**
	 * Called on selection.
	 */
	public void onSelect (Cookbook2 source, String title);

	/**
	 * Called on removal. May throw a ListException.
	 */
	public void onRemove (Cookbook2 source, String title) throws ListException;

	/**
	 * Called on renaming. May throw a ListException.
	 */
	public void onRename (Cookbook2 source, String title) 
			throws ListException;

	/**
	 * Called on refresh. 
	 */
	public void onRefresh (Cookbook2 source, String title);
	
	/**
	 * Called on reset.
	 */
	public void onReset (Cookbook2 source, String title);

}
