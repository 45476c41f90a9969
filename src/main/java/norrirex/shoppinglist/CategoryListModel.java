package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

/**
 * The categories (aisles) of the shopping list, one row each: the name and how many of its items
 * are on the list. The long list shows every category; the short list only the counted ones (not
 * optional, or optional with entries), as Template counts them.
 */
public class CategoryListModel extends AbstractTableModel implements ExtendedTable {

	private Template template;
	private boolean extended;
	private boolean editable;

	public CategoryListModel(Template template, boolean extended, boolean editable) {
		this.template = template;
		this.extended = extended;
		this.editable = editable;
	}

	public void setTemplate(Template template) {
		this.template = template;
		fireTableDataChanged();
	}

	public Template getTemplate() {
		return template;
	}

	public void setExtended(boolean b) {
		if (extended == b)
			return;
		extended = b;
		fireTableDataChanged();
	}

	public boolean isExtended() {
		return extended;
	}

	public int getRowCount() {
		if (template == null)
			return 0;
		return extended ? template.getCategoryCount() : template.countCountedCategories();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return column == 0 ? Messages.getString("aisleColumnName") : "";
	}

	public CategoryNode getCategoryAt(int row) {
		if (row < 0 || row >= getRowCount())
			return null;
		return template.getCategory(extended ? row : template.findCountedCategoryIndex(row));
	}

	/** The row of a category, or -1 when it is not shown. */
	public int indexOf(Object category) {
		if (template == null || !(category instanceof CategoryNode))
			return -1;
		int index = template.getIndex((CategoryNode) category);
		if (index == -1 || extended)
			return index;
		return template.findCountedIndexOf(index);
	}

	public Object getValueAt(int row, int column) {
		CategoryNode category = getCategoryAt(row);
		if (column == 0)
			return category.getName();
		int count = category.getEntryCount();
		return count == 0 ? "" : String.valueOf(count);
	}

	public boolean isCellEditable(int row, int column) {
		return editable && column == 0;
	}

	public void setValueAt(Object value, int row, int column) {
		getCategoryAt(row).setName(value.toString());
		fireTableCellUpdated(row, column);
	}
}
