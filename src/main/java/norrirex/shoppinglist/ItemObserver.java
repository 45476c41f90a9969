package norrirex.shoppinglist;

/**
 * Told when a supermarket is saved or deleted, so that a sync record keeps track of the changes to
 * synchronize.
 */
public interface ItemObserver {

	void onSupermarketSaved(ItemCatalog supermarket);

	void onSupermarketDeleted(ItemCatalog supermarket);
}
