package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The ingredients tab of the recipe view: each ingredient line of the recipe with a box that
 * says whether it goes to the shopping list, and the text lines (headings) of the list. The boxes
 * start as the recipe's lines are set to be bought (Recipe.refreshItemStates). In a recipe that
 * can be changed, the pop-up menu of an ingredient line (OwnerWindow) has its amount dialog.
 */
public class IngredientsTabPanel extends JScrollPane {

	private Recipe recipe = null;
	private boolean editable = false;
	private final Vector items = new Vector();
	private final Vector checks = new Vector();
	private final IngredientsModel model = new IngredientsModel();
	private final JTable table = new JTable(model);
	final OwnerWindow lineMenu = new OwnerWindow(this);

	public IngredientsTabPanel() {
		table.setTableHeader(null);
		table.setShowGrid(false);
		table.getColumnModel().getColumn(0).setMaxWidth(30);
		setViewportView(table);
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showLineMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				showLineMenu(e);
			}
		});
	}

	private void showLineMenu(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		if (e.isPopupTrigger() && editable && row >= 0 && items.get(row) instanceof Recipe2) {
			table.setRowSelectionInterval(row, row);
			lineMenu.show((Recipe2) items.get(row), table, e.getX(), e.getY());
		}
	}

	/** The ingredient line chosen in the table, or null. */
	public Recipe2 getSelectedLine() {
		int row = table.getSelectedRow();
		return row >= 0 && items.get(row) instanceof Recipe2 ? (Recipe2) items.get(row) : null;
	}

	/** A line was changed in its amount dialog: the recipe is saved and shown again. */
	void lineChanged() {
		updateChecks();
		recipe.setModified(true);
		recipe.save();
		refresh();
	}

	public void setRecipe(Recipe recipe, boolean editable) {
		this.recipe = recipe;
		this.editable = editable;
		refresh();
	}

	/** Shows the lines of the recipe again, each box as the recipe's line is to be bought. */
	public void refresh() {
		items.removeAllElements();
		checks.removeAllElements();
		if (recipe != null) {
			if (!recipe.isInMemory()) {
				recipe.loadFromFile(true);
			}
			recipe.refreshItemStates();
			for (int i = 0; i < recipe.getItemCount(); i++) {
				Object item = recipe.getItem(i);
				items.add(item);
				checks.add(Boolean.valueOf(item instanceof Recipe2 && ((Recipe2) item).isToBuy()));
			}
		}
		model.fireTableDataChanged();
	}

	public void clear() {
		recipe = null;
		refresh();
	}

	/** Gives the recipe's lines the state of their boxes. */
	public void updateChecks() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Recipe2) {
				((Recipe2) items.get(i)).setToBuy(((Boolean) checks.get(i)).booleanValue());
			}
		}
	}

	/** Adds the checked lines of the recipe to the shopping list. */
	public void addCheckedToShoppingList(boolean translate) {
		updateChecks();
		recipe.addToShoppingList(translate);
		ShoppingList.markModified();
	}

	/** Box and text of each line of the recipe; only the boxes of ingredient lines can change. */
	private class IngredientsModel extends AbstractTableModel {

		public int getRowCount() {
			return items.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public Class getColumnClass(int column) {
			return column == 0 ? Boolean.class : String.class;
		}

		public Object getValueAt(int row, int column) {
			Object item = items.get(row);
			if (column == 0) {
				return item instanceof Recipe2 ? checks.get(row) : null;
			}
			if (item instanceof Recipe2) {
				Recipe2 line = (Recipe2) item;
				String comment = line.getComment().trim();
				return ListFormatter.formatAmount(line.getQuantity() * recipe.getScaleFactor()) + " " + line.getUnitText() + " " + line.getName()
						+ (comment.equals("") ? "" : ", " + comment);
			}
			return item.toString();
		}

		public boolean isCellEditable(int row, int column) {
			return column == 0 && items.get(row) instanceof Recipe2;
		}

		public void setValueAt(Object value, int row, int column) {
			checks.set(row, value);
			fireTableCellUpdated(row, column);
		}
	}
}
