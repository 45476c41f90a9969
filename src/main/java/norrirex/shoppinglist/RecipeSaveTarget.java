package norrirex.shoppinglist;

/** The editor of a recipe whose costing table (ItemTable) shows its lines. */
public interface RecipeSaveTarget {

	/** Removes the line from the recipe (a blank line clicked in the costing table). */
	void removeLine(Recipe2 line);
}
