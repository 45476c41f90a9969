package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The sublists tab: the sublists of the shopping list's template (the recipes of its index,
 * Recipes/R&lt;template id&gt;) on the left, the selected sublist on the right (its title and its
 * items with their amounts). A sublist is made new, from the shopping list (saveList), edited
 * (title, items removed), saved, deleted, and added to the shopping list. The sublists folder of
 * the navigation tree holds one RecipeTreeNode per sublist; choosing one there shows it here.
 */
public class ListView extends JPanel implements ListSelectionListener, TreeSelectionListener {

	private final SublistPane pane;
	private RecipeIndex index;
	private final JList list = new JList();
	private final JTextField titleField = new JTextField();
	private final LinesModel linesModel = new LinesModel();
	private final JTable linesTable = new JTable(linesModel);
	private Recipe current = null;
	private boolean dirty = false;
	private boolean selecting = false;

	public ListView(SublistPane pane) {
		super(new BorderLayout());
		this.pane = pane;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		titleField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			public void changedUpdate(DocumentEvent e) {
				changed();
			}
		});

		JPanel titlePanel = new JPanel(new BorderLayout(5, 0));
		titlePanel.add(new JLabel(Messages.getString("titlePrompt")), BorderLayout.WEST);
		titlePanel.add(titleField, BorderLayout.CENTER);
		JPanel editor = new JPanel(new BorderLayout(0, 5));
		editor.add(titlePanel, BorderLayout.NORTH);
		editor.add(new JScrollPane(linesTable), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(button("newSublistItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmNew();
			}
		}));
		buttons.add(button("saveFileItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		}));
		buttons.add(button("removeButton", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedLine();
			}
		}));
		buttons.add(button("deleteSublistItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedItem();
			}
		}));
		buttons.add(button("addIngredientsItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addIngredients();
			}
		}));

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), editor);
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

	private void changed() {
		if (!selecting)
			dirty = true;
	}

	/** Shows the sublists of this index; the first one is selected. */
	public void setIndex(RecipeIndex index) {
		this.index = index;
		current = null;
		dirty = false;
		list.setModel(index);
		if (index.getSize() > 0)
			list.setSelectedIndex(0);
		else
			show(null);
		showNodes();
	}

	/**
	 * The sublists folder of the navigation tree (the tree's second folder) gets one node per
	 * sublist, its user object the sublist; the node of the sublist shown stays selected.
	 */
	private void showNodes() {
		NavigationTree tree = ShoppingList.getNavigationTree();
		DefaultMutableTreeNode folder = folder();
		boolean selected = isFolderSelected();
		folder.removeAllChildren();
		for (int i = 0; i < index.getSize(); i++) {
			RecipeTreeNode node = new RecipeTreeNode((Recipe) index.getElementAt(i));
			node.setAllowsChildren(false);
			folder.add(node);
		}
		tree.getTreeModel().nodeStructureChanged(folder);
		if (selected)
			selectNode();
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

	/** A sublist chosen in the navigation tree is shown (after its unsaved changes are offered for saving). */
	public void valueChanged(TreeSelectionEvent e) {
		Object node = e.getPath().getLastPathComponent();
		if (!e.isAddedPath() || !(node instanceof RecipeTreeNode) || ((RecipeTreeNode) node).getUserObject() == current)
			return;
		list.setSelectedValue(((RecipeTreeNode) node).getUserObject(), true);
		if (list.getSelectedValue() != ((RecipeTreeNode) node).getUserObject())
			selectNode();
	}

	/**
	 * The same template as another object (the list was opened or read again): the sublists are
	 * bound to it and the one shown is read again, unless it has unsaved changes.
	 */
	public void setList(Template list) {
		if (dirty || index.getProfile() == list)
			return;
		index.setProfile(list);
		show(current);
	}

	public RecipeIndex getIndex() {
		return index;
	}

	public Recipe getCurrent() {
		return current;
	}

	public boolean isDirty() {
		return dirty;
	}

	/** The sublist shown, as its node in the navigation tree holds it (MainTabbedPane.selectFirstTabNode). */
	public Object getSelectedName() {
		return current;
	}

	public Object getFirstName() {
		return index == null || index.getSize() == 0 ? null : index.getElementAt(0);
	}

	/** Another sublist was chosen: unsaved changes of the one shown are offered for saving first. */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting() || selecting)
			return;
		Recipe chosen = (Recipe) list.getSelectedValue();
		if (chosen == current)
			return;
		if (!confirmSave()) {
			selecting = true;
			list.setSelectedValue(current, true);
			selecting = false;
			return;
		}
		show(chosen);
		if (isFolderSelected())
			selectNode();
	}

	private void show(Recipe recipe) {
		selecting = true;
		current = recipe;
		if (recipe != null && recipe.getFile() != null && recipe.getFile().exists())
			recipe.loadFromFile(true);
		titleField.setText(recipe == null ? "" : recipe.getTitle());
		titleField.setEnabled(recipe != null);
		linesModel.fireTableDataChanged();
		dirty = false;
		selecting = false;
	}

	/**
	 * Unsaved changes: Yes saves them, No drops them (the sublist is read again when shown),
	 * Cancel keeps them and stops the caller.
	 */
	public boolean confirmSave() {
		if (!dirty || current == null)
			return true;
		int answer = JOptionPane.showConfirmDialog(this, Messages.getString("saveSublistBeforeQuitMss"));
		if (answer == JOptionPane.YES_OPTION)
			return save();
		if (answer == JOptionPane.NO_OPTION) {
			dirty = false;
			return true;
		}
		return false;
	}

	/** A new, empty sublist, shown for editing. */
	public boolean confirmNew() {
		if (!confirmSave())
			return false;
		Recipe recipe = create(Messages.getString("untitledFilename"));
		if (recipe == null)
			return false;
		list.setSelectedValue(recipe, true);
		titleField.requestFocusInWindow();
		titleField.selectAll();
		return true;
	}

	private Recipe create(String title) {
		try {
			int position = index.createRecipe();
			Recipe recipe = (Recipe) index.getElementAt(position);
			recipe.setTitle(title);
			recipe.setModified(true);
			recipe.save();
			index.saveRecipe(recipe);
			showNodes();
			return recipe;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Messages.getString("sublistSaveFailedWarning"));
			return null;
		}
	}

	/** Writes the title and the items of the sublist shown. */
	public boolean save() {
		if (current == null)
			return true;
		current.setTitle(titleField.getText());
		current.setModified(true);
		try {
			current.save();
		} catch (RuntimeException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Messages.getString("sublistSaveFailedWarning"));
			return false;
		}
		index.saveRecipe(current);
		dirty = false;
		list.repaint();
		showNodes();
		return true;
	}

	public void removeSelectedLine() {
		int row = linesTable.getSelectedRow();
		if (current == null || row == -1)
			return;
		current.removeItem(current.getItem(row));
		linesModel.fireTableDataChanged();
		dirty = true;
	}

	/** Deletes the sublist shown, with its file, after asking. */
	public void deleteSelectedItem() {
		if (current == null)
			return;
		if (!FileUtils.confirm(this, Messages.getString("deleteSublistItem") + ": " + current.getTitle() + "?"))
			return;
		Recipe recipe = current;
		dirty = false;
		if (index.removeRecipe(recipe)) {
			current = null;
			if (index.getSize() > 0)
				list.setSelectedIndex(0);
			else
				show(null);
			showNodes();
		}
	}

	/** Adds the items of the sublist shown to the shopping list. */
	public void addIngredients() {
		if (current == null || !confirmSave())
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
	 * ("2 kg | 3" gives two lines, none one line). Asks for its title; returns false when that is cancelled.
	 */
	public boolean saveList(Template shoppingList) {
		if (!confirmSave())
			return false;
		String title = JOptionPane.showInputDialog(this, Messages.getString("titlePrompt"),
				Messages.getString("saveAsSublistItem"), JOptionPane.QUESTION_MESSAGE);
		if (title == null || title.trim().equals(""))
			return false;
		Recipe recipe = create(title.trim());
		if (recipe == null)
			return false;
		list.setSelectedValue(recipe, true);
		QuantityParser parser = new QuantityParser();
		for (int i = 0; i < shoppingList.getCategoryCount(); i++) {
			CategoryNode category = shoppingList.getCategory(i);
			for (int j = 0; j < category.getItemCount(); j++) {
				ShoppingItem2 item = category.getItem(j);
				if (!item.isQuantityAdded())
					continue;
				String[] quantities = FileUtils.split(item.getQuantities(), '|');
				// an item checked without an amount is one line without an amount
				if (quantities.length == 0)
					quantities = new String[] { "" };
				for (int k = 0; k < quantities.length; k++) {
					parser.parse(quantities[k].trim(), Locale.ENGLISH);
					recipe.insertItem(recipe.getItemCount(), new Recipe2(recipe, item.getId(), parser.getValue(),
							"", parser.getUnit(), true, item.getName(), "", category.getName(), 0f, false, false));
				}
			}
		}
		linesModel.fireTableDataChanged();
		return save();
	}

	/** The items of the sublist shown: name and amount. */
	class LinesModel extends AbstractTableModel {

		public int getRowCount() {
			return current == null ? 0 : current.getItemCount();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? Messages.getString("itemTemplateColumnTitle")
					: Messages.getString("ingredientQuantityUnitColumnTitle");
		}

		public Object getValueAt(int row, int column) {
			Object line = current.getItem(row);
			if (!(line instanceof Recipe2))
				return column == 0 ? line.toString() : "";
			Recipe2 item = (Recipe2) line;
			return column == 0 ? item.getName() : item.getListText(false);
		}
	}
}
