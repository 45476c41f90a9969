/*
 * Filename filter that accepts an entry when ShoppingList.isShoppingFile accepts its name; the
 * directory argument is ignored.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class ShoppingFileFilter implements FilenameFilter {
	ShoppingFileFilter() {
	}

	public boolean accept(File dir, String name) {
		return ShoppingList.isShoppingFile(name);
	}
}
