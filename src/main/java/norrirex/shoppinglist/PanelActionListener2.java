/*
 * Passes each action event from the shopping list preview panel to that panel's controller,
 * reading the controller from the panel at every event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener2 implements ActionListener {
	private final ShoppingListPreviewPanel panel;
	PanelActionListener2(ShoppingListPreviewPanel panel) { this.panel=panel; }
	/**
	 * The Print button prints the list.
	 */
	public void actionPerformed(ActionEvent evt) {
		panel.controller.printList();
	}
}
