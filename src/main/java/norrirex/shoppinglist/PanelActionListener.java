package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Preferences (on the platforms other than Mac OS): opens the preferences dialog at its
 * first page.
 */
class PanelActionListener implements ActionListener {
	private final EditMenu owner;

	PanelActionListener(EditMenu owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ShoppingList.getPreferencesDialog().showTab(0);
	}
}
