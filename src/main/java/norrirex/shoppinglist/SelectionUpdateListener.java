/*
 * Hands each list selection change to the Swing event queue as a RefreshRunnable built with this
 * listener, and exposes the owning panel through a static accessor.
 */
package norrirex.shoppinglist;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionUpdateListener implements ListSelectionListener {
	private final SupermarketPanel owner;

	SelectionUpdateListener(SupermarketPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		SwingUtilities.invokeLater(new RefreshRunnable(this));
	}

	static SupermarketPanel getOwner(SelectionUpdateListener x) {
		return x.owner;
	}
}
