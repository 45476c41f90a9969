/*
 * Grid panel that keeps the ShoppingList passed to its constructor.
 */
package norrirex.shoppinglist;

class ListAwarePanel extends GridPanel {
	private final ShoppingList shoppingList;

	ListAwarePanel(ShoppingList list) {
		super();
		shoppingList = list;
	}
}
