package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Share button of the shopping list preview: uploads the list to the web account.
 */
class DelegatingActionListener implements ActionListener {
	private final ShoppingListPreviewPanel pane;

	DelegatingActionListener(ShoppingListPreviewPanel pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		pane.uploadGroceryList();
	}
}
