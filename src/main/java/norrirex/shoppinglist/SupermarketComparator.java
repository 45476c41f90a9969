package norrirex.shoppinglist;

import java.util.Comparator;

/** Class you can pass into Collections.sort for sorting item records
    by their sort key */
class SupermarketComparator implements Comparator {
	private final SupermarketSyncManager shoppingList;
	SupermarketComparator(SupermarketSyncManager shoppingList) {
		this.shoppingList = shoppingList;
	}
	public int compare(Object o1, Object o2) {
		ItemCatalog record1 = (ItemCatalog) o1;
		ItemCatalog record2 = (ItemCatalog) o2;
		// Records are compared by compareTo on their sort keys; a null key on record1 throws
		// NullPointerException.
		return record1.getKey().compareTo(record2.getKey());
	}
}
