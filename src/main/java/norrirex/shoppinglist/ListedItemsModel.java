/*
 * Lists the checked items of a shopping list template as a two-column table of name and
 * quantities. refresh walks every category in order, keeping either only the free-text entries or
 * only the database items, and caches them; setTemplate swaps the list and rebuilds.
 */
package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * What is on the shopping list, in aisle order: either the items of the database or the free-text
 * entries (IngredientTreeNode), each with its quantities.
 */
public class ListedItemsModel extends AbstractTableModel {

	private Template template;
	private boolean freeText;
	/**
	 * Filled only by refresh, so it stays stale after the list changes until refresh is called
	 * again.
	 */
	private Vector rows = new Vector();

	public ListedItemsModel(Template template, boolean freeText) {
		this.template = template;
		this.freeText = freeText;
		refresh();
	}

	public void setTemplate(Template template) {
		this.template = template;
		refresh();
	}

	public void refresh() {
		rows.clear();
		// A null template leaves the table empty.
		if (template != null) {
			for (int i = 0; i < template.getCategoryCount(); i++) {
				CategoryNode category = template.getCategory(i);
				for (int j = 0; j < category.getItemCount(); j++) {
					ShoppingItem2 item = category.getItem(j);
					// Unchecked items never show; with freeText true only IngredientTreeNode
					// entries pass, with false only the others.
					if (item.isQuantityAdded() && (item instanceof IngredientTreeNode) == freeText)
						rows.add(item);
				}
			}
		}
		fireTableDataChanged();
	}

	public ShoppingItem2 getItemAt(int row) {
		return (ShoppingItem2) rows.get(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return column == 0 ? Messages.getString("itemTemplateColumnTitle")
				: Messages.getString("ingredientQuantityUnitColumnTitle");
	}

	public Object getValueAt(int row, int column) {
		ShoppingItem2 item = getItemAt(row);
		return column == 0 ? item.getName() : item.getQuantities();
	}
}
