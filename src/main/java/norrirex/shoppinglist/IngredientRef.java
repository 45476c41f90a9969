package norrirex.shoppinglist;

import javax.swing.tree.MutableTreeNode;

/**
 * An item of a template, as the item tables name its class (loaded by this name for their column
 * class): ShoppingItem2 is the item, a node of its category.
 */
public interface IngredientRef extends MutableTreeNode {

	int getId();

	String getName();
}
