package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/** Enter in a search field of the supermarket tab presses its search button. */
class TopSearchEnterAction extends AbstractAction {
	private final SupermarketPanel owner;
	private final JButton searchButton;

	TopSearchEnterAction(SupermarketPanel owner, JButton searchButton) {
		this.owner = owner;
		this.searchButton = searchButton;
	}

	public void actionPerformed(ActionEvent e) {
		searchButton.doClick();
	}
}
