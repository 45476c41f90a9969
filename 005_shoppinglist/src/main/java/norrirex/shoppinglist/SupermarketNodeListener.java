package norrirex.shoppinglist;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Shows in the supermarket tab the supermarket whose node is selected in the navigation tree: the
 * main supermarket (the template) for the node with the id "", otherwise the supermarket with the
 * node's id.
 */
class SupermarketNodeListener implements TreeSelectionListener {
	private final RecipeTreePanel owner;

	SupermarketNodeListener(RecipeTreePanel owner) {
		this.owner = owner;
	}

	public void valueChanged(TreeSelectionEvent e) {
		if (!e.isAddedPath() || !(e.getPath().getLastPathComponent() instanceof SupermarketNode))
			return;
		String id = (String) ((SupermarketNode) e.getPath().getLastPathComponent()).getUserObject();
		ItemCatalog catalog = id.equals("") ? null : ShoppingList.getDatabase().getCatalog(id);
		// also when a sync saved a newer state of the supermarket shown
		if (catalog != owner.getSelectedSupermarket()) {
			owner.getTree().setSupermarket(catalog);
			owner.frame.updateWindowTitle();
		}
	}
}
