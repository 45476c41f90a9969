package norrirex.shoppinglist;

/**
 * An item of a template, as the item tables name its class (loaded by this name for their column
 * class): ShoppingItem2 is the item.
 */
public interface rZ {

	int getId();

	String getName();
}
