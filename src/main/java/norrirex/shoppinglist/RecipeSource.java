package norrirex.shoppinglist;

import java.util.Hashtable;

/**
 * Where a recipe was read from (a recipe index such as the recipe store), as the recipe sees it:
 * the table of the recipes of the source, by lowercased title.
 */
public interface RecipeSource {

	Hashtable getTable();
}
