package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Costing button of the shopping list preview: shows the costing table of what is on the list,
 * one group per category (CostingListener.costingTree).
 */
class CategorySelectListener implements ActionListener {
	private final ShoppingListPreviewPanel pane;

	CategorySelectListener(ShoppingListPreviewPanel pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		pane.controller.refreshTableModel();
		pane.controller.showCosting(CostingListener.costingTree(pane.controller.getShoppingList()));
	}
}
