package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The items of the Export menu of the shopping list: the item's label names the format.
 */
class ExportMenuListener implements ActionListener {

	private final ShoppingListPanel owner;

	ExportMenuListener(ShoppingListPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.exportList(((JMenuItem) e.getSource()).getText());
	}
}
