package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The editing part of the shopping list tab: the categories of the list (left table) and the
 * items of the selected category (right table), the header line above them, and below them the
 * summary line, the two tables of what is on the list and the totals line. A selection is a path
 * template, category, item (see TreeSelectionSync).
 */
public class EditController extends JPanel {

	CategoryListModel categoryModel;
	CategoryItemsModel itemModel;
	JTable categoryTable;
	JTable itemTable;
	/** The item table and its model, under the names the table listeners use. */
	CategoryItemsModel tableModel;
	JTable table;
	JScrollPane scrollPane;

	SummaryPanel summaryPanel;
	TotalsPanel totalsPanel;
	ListedItemsModel listedModel;
	ListedItemsModel freeTextModel;

	private boolean refreshing = false;
	private CategoryNode lastCategory = null;
	private int shownCategories = 0;

	public EditController(CategoryListModel newCategoryCallback, SplitPanel categoryNameCallback,
			SplitPanel categoryDescCallback, int cellHeight, int minHeight, SummaryPanel categoryModel,
			SplitPanel itemNameCallback, SplitPanel itemDescCallback, int tableWidth, int targetWidth,
			TotalsPanel itemModel) {
		super(new BorderLayout());
		this.categoryModel = newCategoryCallback;
		this.summaryPanel = categoryModel;
		this.totalsPanel = itemModel;
		this.itemModel = new CategoryItemsModel(newCategoryCallback.isExtended());
		this.tableModel = this.itemModel;

		categoryTable = (JTable) categoryDescCallback.getFirst();
		itemTable = (JTable) categoryDescCallback.getSecond();
		table = itemTable;
		// Heard after the table, which empties its selection on a new list first.
		this.categoryModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				categoriesChanged(e);
			}
		});
		categoryTable.setModel(this.categoryModel);
		itemTable.setModel(this.itemModel);
		categoryTable.setRowHeight(Math.max(cellHeight, minHeight));
		itemTable.setRowHeight(Math.max(cellHeight, minHeight));
		scrollPane = (JScrollPane) itemTable.getParent().getParent();
		categoryTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));

		// the lower tables: what is on the list, with their titles
		JTable listedTable = (JTable) itemDescCallback.getFirst();
		JTable freeTextTable = (JTable) itemDescCallback.getSecond();
		listedModel = new ListedItemsModel(this.categoryModel.getTemplate(), false);
		freeTextModel = new ListedItemsModel(this.categoryModel.getTemplate(), true);
		listedTable.setModel(listedModel);
		freeTextTable.setModel(freeTextModel);
		listedTable.setRowHeight(Math.max(tableWidth, targetWidth));
		freeTextTable.setRowHeight(Math.max(tableWidth, targetWidth));
		JPanel lists = new JPanel(new GridLayout(1, 2));
		lists.add(titled(itemNameCallback.getFirst(), listedTable));
		lists.add(titled(itemNameCallback.getSecond(), freeTextTable));

		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(summaryPanel, BorderLayout.NORTH);
		bottom.add(lists, BorderLayout.CENTER);
		bottom.add(totalsPanel, BorderLayout.SOUTH);

		add(categoryNameCallback, BorderLayout.NORTH);
		add(categoryDescCallback, BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);

		this.itemModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				itemsChanged(e);
			}
		});
		categoriesChanged(new TableModelEvent(this.categoryModel));
	}

	private static Component titled(Component title, JTable table) {
		JPanel panel = new JPanel(new BorderLayout());
		if (title != null)
			panel.add(title, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new java.awt.Dimension(scroll.getPreferredSize().width, 5 * table.getRowHeight() + 6));
		panel.add(scroll, BorderLayout.CENTER);
		return panel;
	}

	/** The selected category, or null. */
	public Object getCategory() {
		return categoryModel.getCategoryAt(categoryTable.getSelectedRow());
	}

	/** The selected item of the selected category, or null. */
	public Object getItem() {
		return itemModel.getItemAt(itemTable.getSelectedRow());
	}

	/** The table whose selection clearSelection empties: the categories. */
	public JTable getTree() {
		return categoryTable;
	}

	public void stopEditing() {
		if (categoryTable.isEditing())
			categoryTable.getCellEditor().stopCellEditing();
		if (itemTable.isEditing())
			itemTable.getCellEditor().stopCellEditing();
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		categoryTable.setComponentPopupMenu(popupMenu);
		itemTable.setComponentPopupMenu(popupMenu);
	}

	/** The listener hears of every edit of an item of the list. */
	public void addPrimaryListener(TableModelListener l) {
		itemModel.addTableModelListener(l);
	}

	/** The listener hears of every edit of a category. */
	public void addSecondaryListener(TableModelListener l) {
		categoryModel.addTableModelListener(l);
	}

	/** Shows the items of the category now selected. */
	static void selectionChanged(EditController owner) {
		if (owner.refreshing)
			return;
		CategoryNode category = (CategoryNode) owner.getCategory();
		if (category != null)
			owner.lastCategory = category;
		if (category != owner.itemModel.getCategory())
			owner.itemModel.setCategory(category);
	}

	/**
	 * A new list, another mode or a cleared list: the same category stays selected when it is
	 * still shown, and the items and the lower tables are read again.
	 */
	void categoriesChanged(TableModelEvent e) {
		if (e.getType() != TableModelEvent.UPDATE || e.getLastRow() != Integer.MAX_VALUE)
			return;
		shownCategories = categoryModel.getRowCount();
		int row = categoryModel.indexOf(lastCategory);
		if (row == -1 && categoryModel.getRowCount() > 0)
			row = 0;
		refreshing = true;
		if (row != -1)
			categoryTable.setRowSelectionInterval(row, row);
		refreshing = false;
		itemModel.setCategory(categoryModel.getCategoryAt(row));
		if (row != -1)
			lastCategory = categoryModel.getCategoryAt(row);
		listedModel.setTemplate(categoryModel.getTemplate());
		freeTextModel.setTemplate(categoryModel.getTemplate());
		refreshLists();
	}

	/** An item was checked, given a quantity or added: the counts and the lower tables follow. */
	void itemsChanged(TableModelEvent e) {
		if (e.getColumn() == TableModelEvent.ALL_COLUMNS)
			return;
		int row = categoryTable.getSelectedRow();
		if (categoryModel.getRowCount() != shownCategories)
			// the short list shows an optional category only while it has entries
			categoryModel.fireTableDataChanged();
		else if (row != -1)
			categoryModel.fireTableRowsUpdated(row, row);
		listedModel.refresh();
		freeTextModel.refresh();
		refreshLists();
	}

	private void refreshLists() {
		summaryPanel.refresh(categoryModel.getTemplate());
		totalsPanel.refresh(categoryModel.getTemplate());
	}
}
