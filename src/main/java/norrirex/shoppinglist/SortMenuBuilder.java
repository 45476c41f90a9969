package norrirex.shoppinglist;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Fills the "Sort by" drop-down: entry 0 sorts the aisles by name; while an aisle is selected, the
 * other entries sort its articles (by name, brand, barcode or supplier id) or items (by name).
 */
class SortMenuBuilder implements PopupMenuListener {
	private final SupermarketPanel owner;
	private final DropDownButton button;

	/** button: the button whose menu is filled, null for the one that opens it. */
	SortMenuBuilder(SupermarketPanel owner, DropDownButton button) {
		this.owner = owner;
		this.button = button;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		JPopupMenu menu = (JPopupMenu) e.getSource();
		DropDownButton b = button != null ? button : (DropDownButton) menu.getInvoker();
		String[] keys;
		if (owner.getSupermarket() != null)
			keys = owner.supermarketTable.getSelectedRow() == -1 ? SupermarketPanel.getAisleOrderKeys()
					: SupermarketPanel.getArticleOrderKeys();
		else
			keys = owner.aisleTable.getSelectedRow() == -1 ? SupermarketPanel.getAisleOrderKeys()
					: SupermarketPanel.getTabDelimitedOrderKeys();
		menu.removeAll();
		for (int i = 0; i < keys.length; i++)
			b.addMenuItem(menu, keys[i], i);
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
