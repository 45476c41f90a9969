package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Costing button of the shopping list preview: shows the costing table of what is on the list,
 * one group per category with its subtotal.
 */
class CostingListener implements ActionListener {

	private final ShoppingListCardPanel card;

	CostingListener(ShoppingListCardPanel card) {
		this.card = card;
	}

	public void actionPerformed(ActionEvent e) {
		card.database.finishEditing();
		card.database.showCosting(costingTree(card.database.getShoppingList()));
	}

	/** The list under its template: the categories that have items on the list, and those items. */
	static DefaultMutableTreeNode costingTree(Template list) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(list);
		for (int i = 0; i < list.getCategoryCount(); i++) {
			CategoryNode category = list.getCategory(i);
			DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(new CategoryCost(category));
			for (int j = 0; j < category.getItemCount(); j++) {
				if (category.getItem(j).isQuantityAdded())
					categoryNode.add(new DefaultMutableTreeNode(new ItemCost(category.getItem(j))));
			}
			if (categoryNode.getChildCount() > 0)
				root.add(categoryNode);
		}
		return root;
	}

	/** A category as a group of the costing table. */
	static class CategoryCost implements CostedItem {
		private final CategoryNode category;

		CategoryCost(CategoryNode category) {
			this.category = category;
		}

		public double getCost() {
			return TotalsPanel.costOf(category);
		}

		public String getTitle() {
			return category.getName();
		}

		public Object[] toCostingRow(boolean withCost) {
			return new Object[] { getTitle(), "", null };
		}
	}

	/** An item of the list as a line of the costing table. */
	static class ItemCost implements ListEntry {
		private final ShoppingItem2 item;

		ItemCost(ShoppingItem2 item) {
			this.item = item;
		}

		public Object[] toCostingRow(boolean withCost) {
			return new Object[] { item.getName(), item.getQuantities(),
					withCost ? new Double(TotalsPanel.costOf(item)) : null };
		}
	}
}
