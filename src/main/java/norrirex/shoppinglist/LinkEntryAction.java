package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

/**
 * "Link to an item" in the shopping list tab's popup menu: the selected free-text entry is linked
 * to an item of the list (RecipeLinkDialog), which then shows on the list in its place.
 */
class LinkEntryAction extends MenuAction {

	private final ShoppingListPanel owner;

	private final TreeSelectionSync tree;

	LinkEntryAction(ShoppingListPanel owner, TreeSelectionSync tree) {
		super(Messages.getString("linkItemMenuItem"));
		this.owner = owner;
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		owner.finishEditing();
		Object entry = tree.getItem();
		if (!(entry instanceof IngredientTreeNode)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		new RecipeLinkDialog((IngredientTreeNode) entry);
		owner.refreshTableModel();
	}
}
