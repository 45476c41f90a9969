package norrirex.shoppinglist;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Fills the "Move to aisle" drop-down with the aisles of the supermarket shown (the categories of
 * the main supermarket), so that an entry moves the selection to the aisle of that row.
 */
class AisleMenuBuilder implements PopupMenuListener {
	private final SupermarketPanel owner;
	private final DropDownButton button;

	/** button: the button whose menu is filled, null for the one that opens it. */
	AisleMenuBuilder(SupermarketPanel owner, DropDownButton button) {
		this.owner = owner;
		this.button = button;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		JPopupMenu menu = (JPopupMenu) e.getSource();
		DropDownButton b = button != null ? button : (DropDownButton) menu.getInvoker();
		menu.removeAll();
		if (owner.getSupermarket() != null) {
			for (int i = 0; i < owner.aisleTableModel.getRowCount(); i++)
				b.addMenuItem(menu, owner.aisleTableModel.getAisle(i).getName(), i);
		} else {
			for (int i = 0; i < owner.aisleTreeModel.getRowCount(); i++)
				b.addMenuItem(menu, owner.aisleTreeModel.getItemAt(i).getName(), i);
		}
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
