/*
 * Gives a SearchPanel's suggestion box the parent's full item list while its popup opens, and
 * reselects the earlier choice. Cancelling with a choice whose text is empty puts back the default
 * items.
 */
package norrirex.shoppinglist;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ComboPopupListener implements PopupMenuListener {
	/**
	 * Item that was selected when the popup last opened.
	 */
	ItemEntry selectedItem;

	private final SearchPanel searchPanel;

	public ComboPopupListener(SearchPanel searchPanel) {
		this.searchPanel = searchPanel;
		selectedItem = null;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		if (selectedItem.toString().equals("")) {
			searchPanel.suggestionBox.setModel(new DefaultComboBoxModel(searchPanel.defaultItems));
		}
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// The selection is read before setModel, because a new DefaultComboBoxModel selects its
		// own first element.
		selectedItem = (ItemEntry) searchPanel.suggestionBox.getSelectedItem();
		searchPanel.suggestionBox.setModel(new DefaultComboBoxModel(searchPanel.parent.getItems()));
		searchPanel.suggestionBox.setSelectedItem(selectedItem);
	}
}
