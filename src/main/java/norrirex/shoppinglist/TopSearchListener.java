package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Search button of the supermarket tab's tool bars: finds the next match of the search field. */
class TopSearchListener implements ActionListener {
	private final SupermarketPanel owner;

	TopSearchListener(SupermarketPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.searchInSupermarket();
	}
}
