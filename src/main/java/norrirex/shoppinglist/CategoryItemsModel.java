package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The items of one category of the shopping list: whether the item is on the list, its name and
 * its quantities. The long list shows every item; the short list the main items (not extra) and
 * whatever is on the list. A last, blank row takes a new free-text entry for the category.
 */
public class CategoryItemsModel extends AbstractTableModel implements ExtendedTable {

	private CategoryNode category;
	private boolean extended;
	private Vector rows = new Vector();

	public CategoryItemsModel(boolean extended) {
		this.extended = extended;
	}

	public void setCategory(CategoryNode category) {
		this.category = category;
		refresh();
	}

	public CategoryNode getCategory() {
		return category;
	}

	public void setExtended(boolean b) {
		if (extended == b)
			return;
		extended = b;
		refresh();
	}

	/** Reads the shown items of the category again. */
	public void refresh() {
		rows.clear();
		if (category != null) {
			for (int i = 0; i < category.getItemCount(); i++) {
				ShoppingItem2 item = category.getItem(i);
				if (extended || !item.isExtra() || item.isQuantityAdded() || item instanceof IngredientTreeNode)
					rows.add(item);
			}
		}
		fireTableDataChanged();
	}

	public ShoppingItem2 getItemAt(int row) {
		if (row < 0 || row >= rows.size())
			return null;
		return (ShoppingItem2) rows.get(row);
	}

	/** The row of an item, or -1 when it is not shown. */
	public int indexOf(Object item) {
		return rows.indexOf(item);
	}

	public int getRowCount() {
		return category == null ? 0 : rows.size() + 1;
	}

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int column) {
		switch (column) {
		case 1:
			return Messages.getString("itemTemplateColumnTitle");
		case 2:
			return Messages.getString("ingredientQuantityUnitColumnTitle");
		}
		return "";
	}

	public Class getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	public Object getValueAt(int row, int column) {
		ShoppingItem2 item = getItemAt(row);
		if (item == null)
			return column == 0 ? Boolean.FALSE : "";
		switch (column) {
		case 0:
			return Boolean.valueOf(item.isQuantityAdded());
		case 1:
			return item.getName();
		}
		return item.getQuantities();
	}

	/** Items of the database keep their names; free-text entries and the blank row take text. */
	public boolean isCellEditable(int row, int column) {
		ShoppingItem2 item = getItemAt(row);
		if (item == null)
			return column == 1;
		return column != 1 || item instanceof IngredientTreeNode;
	}

	/**
	 * Checking puts the item on the list and unchecking takes it off with its quantities; a
	 * quantity typed for an item puts it on the list. A name typed in the blank row adds a checked
	 * free-text entry.
	 */
	public void setValueAt(Object value, int row, int column) {
		ShoppingItem2 item = getItemAt(row);
		if (item == null) {
			String text = value == null ? "" : value.toString().trim();
			if (text.equals(""))
				return;
			item = category.addItem(true, text, "");
			refresh();
			fireTableCellUpdated(indexOf(item), column);
			return;
		}
		if (column == 0) {
			if (((Boolean) value).booleanValue())
				item.setQuantityAdded(true);
			else
				item.clearQuantities();
		} else if (column == 1) {
			item.setName(value.toString());
		} else {
			String quantities = value == null ? "" : value.toString().trim();
			item.setQuantities(quantities);
			if (!quantities.equals(""))
				item.setQuantityAdded(true);
		}
		// an unchecked free-text entry is left blank (IngredientTreeNode.clearQuantities): it goes
		if (item instanceof IngredientTreeNode && ((IngredientTreeNode) item).isBlank()) {
			category.refresh();
			refresh();
			return;
		}
		fireTableRowsUpdated(row, row);
		fireTableCellUpdated(row, column);
	}
}
