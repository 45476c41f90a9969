package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Links a free-text entry of the shopping list to the item chosen in the RecipeLinkDialog: the
 * item goes on the list with the entry's quantities (after its own, if it is on the list
 * already) and the entry leaves its category.
 */
class LinkEditorListener implements ActionListener {

	private final RecipeLinkDialog dialog;

	private final IngredientTreeNode entry;

	LinkEditorListener(RecipeLinkDialog dialog, IngredientTreeNode entry) {
		this.dialog = dialog;
		this.entry = entry;
	}

	public void actionPerformed(ActionEvent e) {
		ShoppingItem2 item = dialog.editor.getSelectedItem();
		if (item == null)
			return;
		if (entry.isQuantityAdded()) {
			if (!item.isQuantityAdded() || item.getQuantities().equals(""))
				item.setQuantities(entry.getQuantities());
			else if (!entry.getQuantities().equals(""))
				item.setQuantities(item.getQuantities() + " | " + entry.getQuantities());
			item.setQuantityAdded(true);
		}
		((CategoryNode) entry.getParent()).remove(entry);
		ShoppingList.markModified();
		dialog.accepted = true;
		dialog.dispose();
	}
}
