/*
 * Orders ShoppingItem2 objects by sort name, ignoring case, and breaks ties by id in descending
 * order: ids 3 and 7 with the same name sort 7 first.
 */
package norrirex.shoppinglist;

import java.util.Comparator;

class ItemNameComparator2 implements Comparator {

	private final SupermarketPanel owner;
	
	ItemNameComparator2(SupermarketPanel owner) {
		this.owner = owner;
	}
	
	public int compare(Object o1, Object o2){

		int result = ((ShoppingItem2)o1).getSortName().compareToIgnoreCase(
				((ShoppingItem2)o2).getSortName());
		if (result == 0)
			return ((ShoppingItem2)o2).getId() - 
				((ShoppingItem2)o1).getId();
		else
			return result;		
	}
}
