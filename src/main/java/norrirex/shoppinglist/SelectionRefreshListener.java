/*
 * Hands each list selection change to the Swing event queue as a SelectionUpdater built with this
 * listener, and exposes the owning panel through a static accessor.
 */
package norrirex.shoppinglist;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRefreshListener implements ListSelectionListener {
	final SupermarketPanel owner;

	SelectionRefreshListener(SupermarketPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		SwingUtilities.invokeLater(new SelectionUpdater(this));
	}

	static SupermarketPanel getOwner(SelectionRefreshListener x) {
		return x.owner;
	}
}
