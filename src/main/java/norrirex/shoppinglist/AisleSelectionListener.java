package norrirex.shoppinglist;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Aisle table of a supermarket: once the selection has settled, the article table shows the
 * articles of the first selected aisle (none without a selection).
 */
class AisleSelectionListener implements ListSelectionListener, Runnable {
	private final SupermarketPanel owner;

	AisleSelectionListener(SupermarketPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		SwingUtilities.invokeLater(this);
	}

	public void run() {
		owner.stopCellEditing();
		owner.articleTableModel.setArticles(owner.aisleTableModel.getAisle(
				owner.supermarketTable.getSelectionModel().getMinSelectionIndex()));
		SupermarketPanel.refreshColumnsOf(owner);
		owner.updateButtonStates();
	}
}
