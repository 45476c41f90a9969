package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Print button of the shopping list preview; prints the list.
 */
class PrintListener implements ActionListener {

	private final ShoppingListCardPanel card;

	PrintListener(ShoppingListCardPanel card) {
		this.card = card;
	}

	public void actionPerformed(ActionEvent e) {
		card.database.printList();
	}
}
