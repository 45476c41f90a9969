package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The find button of the shopping list toolbar: searches the next item named like the text.
 */
class SearchButtonListener implements ActionListener {

	private final ShoppingListPanel owner;

	SearchButtonListener(ShoppingListPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.search();
	}
}
