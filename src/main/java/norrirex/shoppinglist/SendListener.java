package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Send button of the shopping list preview; sends the list by e-mail.
 */
class SendListener implements ActionListener {

	private final ShoppingListCardPanel card;

	SendListener(ShoppingListCardPanel card) {
		this.card = card;
	}

	public void actionPerformed(ActionEvent e) {
		card.database.emailList();
	}
}
