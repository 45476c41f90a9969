package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Find: shows the shopping list tab and finds the text of its search field in the list.
 */
class SyncActionListener implements ActionListener {
	private final EditMenu owner;

	SyncActionListener(EditMenu owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		EditMenu.getController(owner).selectItem(1);
		MainTabbedPane.getDatabase().getFrame().getShoppingListPane().showDatabase();
		MainTabbedPane.getDatabase().search();
	}
}
