package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Aisle and article tables of a supermarket: outside edit mode, a double-click starts editing the
 * supermarket, keeping the selection.
 */
class SupermarketTableMouseAdapter extends MouseAdapter {
	private final SupermarketPanel owner;

	SupermarketTableMouseAdapter(SupermarketPanel owner) {
		super();
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		if (!owner.editMode && e.getClickCount() >= 2)
			owner.restoreSelection();
	}
}
