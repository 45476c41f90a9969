/*
 * Hands each list selection change to the Swing event queue as a ListRefreshTask built with this
 * listener, and exposes the owning panel through a static accessor.
 */
package norrirex.shoppinglist;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionSyncListener implements ListSelectionListener {
	private final SupermarketPanel owner;

	SelectionSyncListener(SupermarketPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		SwingUtilities.invokeLater(new ListRefreshTask(this));
	}

	static SupermarketPanel getOwner(SelectionSyncListener x) {
		return x.owner;
	}
}
