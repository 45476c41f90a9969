package norrirex.shoppinglist;

/**
 * Navigation tree entry: The shopping list tab's list of items to check.
 */
public class ShoppingListNode extends NavigationNode {

	public ShoppingListNode() {
		super(Messages.getString("shoppingListTabDatabaseSubtitle"), false, FileUtils.loadIcon("addItem.png"));
	}
}
