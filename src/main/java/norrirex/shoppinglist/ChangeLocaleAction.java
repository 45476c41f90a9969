package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu key + Shift + L on the shopping list tab: asks for the language of the shopping list.
 */
class ChangeLocaleAction extends AbstractAction {

	private final ShoppingListPanel owner;

	ChangeLocaleAction(ShoppingListPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showLanguageDialog();
	}
}
