package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The view of the sublists tab: the sublists of the shopping list's template (their own index,
 * RecipeIndexLoader.load) in the sublist manager's table, and beside it the sublist shown,
 * its title and its lines. Its buttons make a new sublist, edit and delete the one shown and add
 * it to the shopping list; the sublist pane edits a sublist in its editor (SublistPanel) and shows
 * a sublist here (showRecipe, refreshView). The sublists folder of the navigation tree holds one
 * RecipeTreeNode per sublist; choosing one there shows it here.
 */
@SuppressWarnings("serial")
public class ListView extends SublistManager implements ListSelectionListener, TreeSelectionListener,
		RecipeListener, Scrollable {

	private final SublistPane pane;
	private RecipeIndex index;
	private final SublistTableModel sublists = new SublistTableModel();
	private final JLabel titleLabel = new JLabel();
	private final LinesModel linesModel = new LinesModel();
	private Recipe current = null;
	private boolean selecting = false;

	public ListView(SublistPane pane) {
		super(new BorderLayout());
		this.pane = pane;
		sublistTable = new JTable(sublists);
		sublistTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sublistTable.getSelectionModel().addListSelectionListener(this);
		sublistTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));

		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel shown = new JPanel(new BorderLayout());
		shown.add(titleLabel, BorderLayout.NORTH);
		JTable lines = new JTable(linesModel);
		lines.getColumnModel().getColumn(0).setMaxWidth(30);
		shown.add(new JScrollPane(lines), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(button("newRecipeButtonText", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pane.getSublistEditor().confirmNew();
			}
		}));
		editButton = button("editRecipeButtonText", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (current != null)
					pane.editList(current);
			}
		});
		buttons.add(editButton);
		deleteButton = button("deleteRecipeButtonText", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedItem();
			}
		});
		buttons.add(deleteButton);
		buttons.add(button("addIngredientsRecipeButtonText", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addIngredients();
			}
		}));
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(sublistTable), shown);
		split.setDividerLocation(200);
		add(buttons, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		ShoppingList.getNavigationTree().addTreeSelectionListener(this);
	}

	private static JButton button(String key, ActionListener l) {
		JButton b = new JButton(Messages.getString(key));
		b.addActionListener(l);
		return b;
	}

	/** Shows the sublists of this index; the first one is shown. */
	public void setIndex(RecipeIndex index) {
		this.index = index;
		sublists.setIndex(index);
		showRecipe(index.getSize() > 0 ? (Recipe) index.getElementAt(0) : null);
		refreshView();
	}

	/**
	 * The same template as another object (the list was opened or read again): the sublists are
	 * bound to it and the one shown is read again, unless one is edited.
	 */
	public void setList(Template list) {
		if (pane.isEditing() || index.getProfile() == list)
			return;
		index.setProfile(list);
		showRecipe(current);
		refreshView();
	}

	public RecipeIndex getIndex() {
		return index;
	}

	public Recipe getCurrent() {
		return current;
	}

	/** The sublist shown, as its node in the navigation tree holds it (MainTabbedPane.selectFirstTabNode). */
	public Object getSelectedName() {
		return current;
	}

	public Object getFirstName() {
		return index == null || index.getSize() == 0 ? null : index.getElementAt(0);
	}

	/** The sublist to show (read from its file when it is not in memory), or none. */
	public void showRecipe(Recipe u) {
		current = u;
		if (u != null && !u.isInMemory() && u.getFile().exists())
			u.loadFromFile(true);
	}

	/** The view shows the sublists and the one shown as they are now. */
	public void refreshView() {
		selecting = true;
		sublists.fireTableDataChanged();
		int row = current == null ? -1 : sublists.getSublists().indexOf(current);
		if (row == -1)
			sublistTable.clearSelection();
		else
			sublistTable.setRowSelectionInterval(row, row);
		selecting = false;
		titleLabel.setText(current == null ? " " : current.getTitle());
		linesModel.fireTableDataChanged();
		showNodes();
		revalidate();
		repaint();
	}

	/**
	 * The sublists folder of the navigation tree (the tree's second folder) gets one node per
	 * sublist, its user object the sublist; the node of the sublist shown stays selected.
	 */
	private void showNodes() {
		NavigationTree tree = ShoppingList.getNavigationTree();
		DefaultMutableTreeNode folder = folder();
		boolean selected = isFolderSelected();
		selecting = true;
		folder.removeAllChildren();
		for (int i = 0; i < index.getSize(); i++) {
			RecipeTreeNode node = new RecipeTreeNode((Recipe) index.getElementAt(i));
			node.setAllowsChildren(false);
			folder.add(node);
		}
		tree.getTreeModel().nodeStructureChanged(folder);
		tree.expandPath(new TreePath(folder.getPath()));
		if (selected)
			selectNode();
		selecting = false;
	}

	private static DefaultMutableTreeNode folder() {
		NavigationTree tree = ShoppingList.getNavigationTree();
		return (DefaultMutableTreeNode) tree.getTreeModel().getChild(tree.getTreeModel().getRoot(), 1);
	}

	/** Whether the navigation tree's selection is the sublists folder or one of its nodes. */
	private static boolean isFolderSelected() {
		TreePath selected = ShoppingList.getNavigationTree().getSelectionPath();
		return selected != null && selected.getPathCount() > 1 && selected.getPathComponent(1) == folder();
	}

	/** Selects the node of the sublist shown in the navigation tree (the folder when none is). */
	private void selectNode() {
		NavigationTree tree = ShoppingList.getNavigationTree();
		DefaultMutableTreeNode folder = folder();
		for (int i = 0; i < folder.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) folder.getChildAt(i);
			if (node.getUserObject() == current) {
				tree.setSelectionPath(new TreePath(node.getPath()));
				return;
			}
		}
		tree.setSelectionPath(new TreePath(folder.getPath()));
	}

	/** A sublist chosen in the navigation tree is shown, once the one edited may be closed. */
	public void valueChanged(TreeSelectionEvent e) {
		Object node = e.getPath().getLastPathComponent();
		if (selecting || !e.isAddedPath() || !(node instanceof RecipeTreeNode) || e.getPath().getPathComponent(1) != folder()
				|| ((RecipeTreeNode) node).getUserObject() == current)
			return;
		choose((Recipe) ((RecipeTreeNode) node).getUserObject());
	}

	/** A sublist chosen in the table is shown, once the one edited may be closed. */
	public void valueChanged(ListSelectionEvent e) {
		int row = sublistTable.getSelectedRow();
		if (e.getValueIsAdjusting() || selecting || row == -1 || index.getElementAt(row) == current)
			return;
		choose((Recipe) index.getElementAt(row));
	}

	private void choose(Recipe chosen) {
		if (pane.confirmClose())
			pane.openList(chosen);
		else
			refreshView();
	}

	/** A sublist saved in the editor: the index keeps its title, the table and the tree show it. */
	public void recipeChanged(Recipe u) {
		index.saveRecipe(u);
		refreshView();
	}

	/** A new, empty sublist of the given title, saved in the index; null when it cannot be made. */
	public Recipe createSublist(String title) {
		try {
			int position = index.createRecipe();
			Recipe recipe = (Recipe) index.getElementAt(position);
			recipe.setTitle(title);
			recipe.setModified(true);
			recipe.save();
			index.saveRecipe(recipe);
			refreshView();
			return recipe;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Messages.getString("sublistSaveFailedWarning"));
			return null;
		}
	}

	/** Deletes the sublist shown, with its file, after asking; the first sublist is shown then. */
	public void deleteSelectedItem() {
		if (current == null)
			return;
		if (!FileUtils.confirm(this, Messages.getString("deleteSublistItem") + ": " + current.getTitle() + "?"))
			return;
		if (index.removeRecipe(current))
			pane.openList((Recipe) getFirstName());
	}

	/** Adds the items of the sublist shown to the shopping list, once the one edited may be closed. */
	public void addIngredients() {
		if (current == null || !pane.confirmClose())
			return;
		ShoppingListPanel database = MainTabbedPane.getDatabase();
		if (current.getStore() != database.getShoppingList()) {
			// the list in use is another object now (opened, reloaded): the sublists follow it
			index.setProfile(database.getShoppingList());
			current.loadFromFile(true);
		}
		current.refreshItemStates();
		current.addToShoppingList(false);
		database.getShoppingList().refreshAllCategories();
		database.refreshTableModel();
		database.setModified(true);
	}

	/**
	 * A new sublist holding what is on the given list: one line per quantity of each item on it
	 * ("2 kg | 3" gives two lines, none one line); a typed entry gives a typed line, which goes
	 * back on the list as typed. Asks for its title; false when that is cancelled.
	 */
	public boolean addSublist(Template shoppingList) {
		if (!pane.confirmClose())
			return false;
		String title = JOptionPane.showInputDialog(this, Messages.getString("titlePrompt"),
				Messages.getString("saveAsSublistItem"), JOptionPane.QUESTION_MESSAGE);
		if (title == null || title.trim().equals(""))
			return false;
		Recipe recipe = createSublist(title.trim());
		if (recipe == null)
			return false;
		QuantityParser parser = new QuantityParser();
		for (int i = 0; i < shoppingList.getCategoryCount(); i++) {
			CategoryNode category = shoppingList.getCategory(i);
			for (int j = 0; j < category.getItemCount(); j++) {
				ShoppingItem2 item = category.getItem(j);
				if (!item.isQuantityAdded())
					continue;
				// a typed entry names no item of the template
				int id = item instanceof IngredientTreeNode ? -1 : item.getId();
				String[] quantities = FileUtils.split(item.getQuantities(), '|');
				// an item checked without an amount is one line without an amount
				if (quantities.length == 0)
					quantities = new String[] { "" };
				for (int k = 0; k < quantities.length; k++) {
					parser.parse(quantities[k].trim(), Locale.ENGLISH);
					recipe.insertItem(recipe.getItemCount(), new Recipe2(recipe, id, parser.getValue(),
							"", parser.getUnit(), true, item.getName(), "", category.getName(), 0f, false, false));
				}
			}
		}
		recipe.save();
		index.saveRecipe(recipe);
		pane.openList(recipe);
		return true;
	}

	/* The view fills the pane that shows it. */

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return 16;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		return true;
	}

	/** The lines of the sublist shown: bought (on), item and amount; a separator shows its text. */
	class LinesModel extends AbstractTableModel {

		public int getRowCount() {
			return current == null ? 0 : current.getItemCount();
		}

		public int getColumnCount() {
			return 3;
		}

		public String getColumnName(int column) {
			if (column == 2)
				return Messages.getString("ingredientQuantityUnitColumnTitle");
			return column == 1 ? Messages.getString("itemTemplateColumnTitle") : "";
		}

		public Object getValueAt(int row, int column) {
			Object line = current.getItem(row);
			if (!(line instanceof Recipe2))
				return column == 1 ? line.toString() : "";
			Recipe2 item = (Recipe2) line;
			if (column == 0)
				return item.isSelected() ? "\u2713" : "";
			return column == 1 ? item.getName() : item.getListText(false);
		}
	}
}
