/*
 * Makes Enter in the search field act through the find button rather than searching on its own.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * Enter in the search field: presses the find button.
 */
class SearchKeyAction extends AbstractAction {

	private final ShoppingListPanel owner;
	private final JButton findButton;

	SearchKeyAction(ShoppingListPanel owner, JButton findButton) {
		this.owner = owner;
		this.findButton = findButton;
	}

	public void actionPerformed(ActionEvent e) {
		// doClick runs the button's action listeners as a real click would, so Enter and the
		// button share one search path.
		findButton.doClick();
	}
}
