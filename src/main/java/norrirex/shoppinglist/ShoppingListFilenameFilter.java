/*
 * A FilenameFilter that accepts a name exactly when ShoppingList.isListFileName accepts it; the
 * directory argument plays no part in the decision.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the file names that ShoppingList recognizes. */

class ShoppingListFilenameFilter implements FilenameFilter {

    private final ShoppingList shoppingList;
    ShoppingListFilenameFilter(ShoppingList s) {
	super();
	shoppingList = s;
    }

    public boolean accept(File dir, String name) {
	return ShoppingList.isListFileName(name);
    }

}
