package norrirex.shoppinglist;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

/**
 * The sublists of an index (the recipes of a list's sublist index) as the rows of the sublist
 * manager's table, by title. The table follows the index's changes.
 */
@SuppressWarnings("serial")
class SublistTableModel extends AbstractTableModel implements ListDataListener {

	private RecipeIndex index = null;

	void setIndex(RecipeIndex index) {
		if (this.index != null)
			this.index.removeListDataListener(this);
		this.index = index;
		index.addListDataListener(this);
		fireTableDataChanged();
	}

	/** The sublists, in the order of the table's rows. */
	ElementList getSublists() {
		ElementList list = new ElementList();
		for (int i = 0; i < getRowCount(); i++)
			list.add(index.getElementAt(i));
		return list;
	}

	public int getRowCount() {
		return index == null ? 0 : index.getSize();
	}

	public int getColumnCount() {
		return 1;
	}

	public String getColumnName(int column) {
		return Messages.getString("sublistManagerTitle");
	}

	public Object getValueAt(int row, int column) {
		return ((Recipe) index.getElementAt(row)).getTitle();
	}

	public void intervalAdded(ListDataEvent e) {
		fireTableDataChanged();
	}

	public void intervalRemoved(ListDataEvent e) {
		fireTableDataChanged();
	}

	public void contentsChanged(ListDataEvent e) {
		fireTableDataChanged();
	}
}
