package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Category choice of the new item form: the positions offered follow the category.
 */
class SelectionListener implements ActionListener {

	private final ItemEditPanel panel;

	SelectionListener(ItemEditPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		ItemEditPanel.refreshAfterItemsOf(panel);
	}
}
