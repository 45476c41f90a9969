package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Share button of the shopping list preview; uploads the list to the web account.
 */
class ShareListener implements ActionListener {

	private final ShoppingListCardPanel card;

	ShareListener(ShoppingListCardPanel card) {
		this.card = card;
	}

	public void actionPerformed(ActionEvent e) {
		card.uploadGroceryList();
	}
}
