package norrirex.shoppinglist;

import javax.swing.tree.TreeNode;

/**
 * The controller of the shopping list tab (ShoppingListPanel) as its actions and tables see it.
 */
public interface ActionHandler {

	/** The list shown: the template of categories and items. */
	public TreeNode getRoot();

	/** Asks, then takes everything off the list. */
	public void clearAll();

	public boolean isExtendedList();

	public void showShortList();

	public void showLongList();
}
