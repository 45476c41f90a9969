package norrirex.shoppinglist;

/**
 * Told by the shopping list tab (ShoppingList.getActionHandler) when its list is loaded and when
 * the list is reset, so that a sync record keeps track of the changes to synchronize.
 */
public interface SyncObserver {

	void onLoaded();

	void onShoppingListReset();
}
