package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shopping list and sublists tabs of the main window. */
public class ShoppingListTabTest {

	static ShoppingListPanel panel;
	static CategoryItemsModel items;

	@BeforeClass
	public static void openTheMainWindow() throws Exception {
		DialogDriver.freshInstall();
		ShoppingList.logToFile = false;
		ShoppingList.main(new String[0]);
		for (int i = 0; i < 600 && (ShoppingList.getMainFrame() == null || !ShoppingList.getMainFrame().isShowing()); i++)
			Thread.sleep(100);
		panel = MainTabbedPane.getDatabase();
		items = (CategoryItemsModel) table(panel, CategoryItemsModel.class).getModel();
	}

	static JTable table(Component c, Class modelClass) {
		if (c instanceof JTable && modelClass.isInstance(((JTable) c).getModel()))
			return (JTable) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				JTable t = table(child, modelClass);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The first item of the first category, put on the list with an amount through the tab's table. */
	static ShoppingItem2 listFirstItem(final String amount) throws Exception {
		final ShoppingItem2[] item = { null };
		SwingUtilities.invokeAndWait(() -> {
			table(panel, CategoryListModel.class).setRowSelectionInterval(0, 0);
			item[0] = items.getItemAt(0);
			items.setValueAt(amount, 0, 2);
		});
		return item[0];
	}

	@Test
	public void anItemPutOnTheListIsKeptAndClearAllTakesItOff() throws Exception {
		ShoppingItem2 item = listFirstItem("2 kg");
		assertTrue(item.isQuantityAdded());
		assertEquals("1", table(panel, CategoryListModel.class).getModel().getValueAt(0, 1));
		TableModel listed = table(panel, ListedItemsModel.class).getModel();
		assertEquals(item.getName(), listed.getValueAt(0, 0));
		// a free-text entry typed in the blank last row
		SwingUtilities.invokeAndWait(() -> items.setValueAt("birthday candles", items.getRowCount() - 1, 1));
		assertTrue(items.getItemAt(items.getRowCount() - 2) instanceof IngredientTreeNode);
		// unchecked, the entry leaves its row (no blank row but the last)
		final int rows = items.getRowCount();
		SwingUtilities.invokeAndWait(() -> items.setValueAt(Boolean.FALSE, rows - 2, 0));
		assertEquals(rows - 1, items.getRowCount());

		// the edit wrote the list in use; it reads back with the item and its amount
		FileManager files = new FileManager(panel.getTemplate());
		assertEquals(0, files.loadDefault());
		ShoppingItem2 read = files.getLoadedTemplate().getTemplate().findItemById(item.getId());
		assertTrue(read.isQuantityAdded());
		assertEquals("2 kg", read.getQuantities());

		SwingUtilities.invokeAndWait(() -> panel.clearList());
		assertFalse(item.isQuantityAdded());
		assertEquals(0, listed.getRowCount());
	}

	/** What the ingredients tab of a recipe puts on the list is kept in the list in use. */
	@Test
	public void ingredientsAddedFromARecipeAreKept() throws Exception {
		Recipe pie = RecipeTestData.addRecipe(Cookbook.createCookbook(panel.getShoppingList()), "Pie");
		IngredientsTabPanel tab = new IngredientsTabPanel();
		onEdt(() -> {
			tab.setRecipe(pie, true);
			tab.addCheckedToShoppingList(false);
		});
		ShoppingItem2 flour = ((Recipe2) pie.getItem(0)).getShoppingItem();
		FileManager files = new FileManager(panel.getTemplate());
		assertEquals(0, files.loadDefault());
		assertEquals("2 cups (Pie)", files.getLoadedTemplate().getTemplate().findItemById(flour.getId()).getQuantities());
		onEdt(() -> panel.clearList());
	}

	@Test
	public void theCostingTableAddsThePricesOfTheList() throws Exception {
		ShoppingItem2 item = listFirstItem("2 kg");
		item.setCost("2.50");
		item.setCostQuantity("1");
		item.setCostUnit("kg");
		SwingUtilities.invokeAndWait(() -> new CostingListener(MainTabbedPane.getDatabase().getFrame().getShoppingListPane())
				.actionPerformed(null));
		CostingDialog costing = null;
		for (Window w : Window.getWindows())
			if (w instanceof CostingDialog && w.isShowing())
				costing = (CostingDialog) w;
		assertEquals(5.0, costing.getTotal(), 0.001);
		costing.dispose();
		SwingUtilities.invokeAndWait(() -> panel.clearList());
	}

	/** The first button of that text in c, clicked on the event thread (what it opens may block it). */
	static void press(Component c, String key) {
		DialogDriver.click(c, Messages.getString(key));
	}

	static void onEdt(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
	}

	/** The item typed (or chosen from the template) in the item cell that the editor opened. */
	static void typeItem(JTable lines, String name) throws Exception {
		onEdt(() -> {
			((JComboBox) lines.getEditorComponent()).getEditor().setItem(name);
			lines.getCellEditor().stopCellEditing();
		});
	}

	static String lines(Recipe sublist) {
		String text = "";
		for (int i = 0; i < sublist.getItemCount(); i++) {
			Object line = sublist.getItem(i);
			text += line instanceof Recipe2 ? ((((Recipe2) line).isSelected() ? "+" : "-") + ((Recipe2) line).getName()
					+ " " + ((Recipe2) line).getListText(false)).trim() + "|" : "[" + line + "]|";
		}
		return text;
	}

	/**
	 * File > New Sublist, its lines edited in the sublist editor, saved and closed, edited and
	 * the changes kept at File > New Sublist, then discarded, added to the list; the list saved as
	 * a sublist and added back, typed entries included; a sublist deleted.
	 */
	@Test
	public void sublistsAreEditedSavedFromTheListAndAddedBackToIt() throws Exception {
		MainTabbedPane frame = panel.getFrame();
		SublistPane pane = frame.getSublistPane();
		SublistPanel editor = pane.getSublistEditor();
		JTable lines = editor.getEditor().getLines();
		String apple = panel.getShoppingList().getCategory(0).getItem(0).getName();
		DialogDriver.click(ShoppingList.getMainWindow().getJMenuBar().getMenu(0).getPopupMenu(),
				Messages.getString("newSublistItem"));
		// the editor shows its title field once it is laid out
		for (int i = 0; i < 100 && !(pane.isEditing() && DialogDriver.find(editor, JTextField.class) != null); i++)
			Thread.sleep(50);
		assertEquals(2, frame.getSelectedTab());
		Recipe sublist = pane.getListView().getCurrent();

		press(editor, "addItemRecipeButtonText");
		onEdt(() -> { });
		typeItem(lines, apple);
		onEdt(() -> lines.getModel().setValueAt("3", 0, 1));
		press(editor, "addItemRecipeButtonText");
		onEdt(() -> { });
		typeItem(lines, "birthday candles");
		press(editor, "addSeparatorRecipeButtonText");
		onEdt(() -> { });
		typeItem(lines, "Party");
		press(editor, "moveUpRecipeButtonText");
		onEdt(() -> lines.setRowSelectionInterval(0, 0));
		press(editor, "moveDownRecipeButtonText");
		press(editor, "toggleButtonText");
		press(editor, "addItemRecipeButtonText");
		onEdt(() -> { });
		typeItem(lines, "string");
		press(editor, "removeItemRecipeButtonText");
		// a line added and removed at once takes no other line with it
		press(editor, "addItemRecipeButtonText");
		press(editor, "removeItemRecipeButtonText");
		onEdt(() -> { });
		assertEquals("[Party]|-" + apple + " 3|+birthday candles|", lines(editor.getEditor().getEditedItem()));
		onEdt(() -> ((JTextField) DialogDriver.find(editor, JTextField.class)).setText("Weekend"));
		press(editor, "viewModeRecipeButtonText");
		onEdt(() -> { });
		assertFalse(pane.isEditing());
		assertEquals("[Party]|-" + apple + " 3|+birthday candles|", lines(sublist));
		// the line of the template's item names it, the typed one none
		assertEquals(panel.getShoppingList().getCategory(0).getItem(0).getId(), ((Recipe2) sublist.getItem(1)).getStoredId());
		assertEquals(-1, ((Recipe2) sublist.getItem(2)).getStoredId());

		// edited again, a line removed, the changes discarded: it is as saved
		press(pane.getListView(), "editRecipeButtonText");
		onEdt(() -> lines.setRowSelectionInterval(0, 0));
		// the keys of the editor's pop-up act on the line clicked: Ctrl+Down, Ctrl+Backspace, Ctrl+Up
		for (int key : new int[] { KeyEvent.VK_DOWN, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_UP })
			onEdt(() -> lines.dispatchEvent(new KeyEvent(lines, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
		assertEquals("+birthday candles|-" + apple + " 3|", lines(editor.getEditor().getEditedItem()));
		// File > New Sublist, the changes not saved but their loss not confirmed: the edit stays
		DialogDriver.click(ShoppingList.getMainWindow().getJMenuBar().getMenu(0).getPopupMenu(),
				Messages.getString("newSublistItem"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("saveSublistBeforeQuitMss")), "No");
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("cancelEditionWarningMss")), "Cancel");
		assertEquals("+birthday candles|-" + apple + " 3|", lines(editor.getEditor().getEditedItem()));
		press(editor, "removeItemRecipeButtonText");
		press(editor, "discardChangesRecipeButtonText");
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("cancelEditionWarningMss")), "OK");
		assertFalse(pane.isEditing());
		sublist = pane.getListView().getCurrent();
		assertEquals("Weekend", sublist.getTitle());
		assertEquals("[Party]|-" + apple + " 3|+birthday candles|", lines(sublist));

		// added to the list: the item switched off stays off, the typed line comes as typed
		press(pane.getListView(), "addIngredientsRecipeButtonText");
		onEdt(() -> { });
		ShoppingItem2 item = panel.getShoppingList().getCategory(0).getItem(0);
		assertFalse(item.isQuantityAdded());
		assertTrue(text(panel.getShoppingList().getAdditionalItemList()).contains("birthday candles (Weekend)"));
		onEdt(() -> panel.clearList());

		// the list saved as a sublist, with an item and a typed entry, and added back
		listFirstItem("2");
		onEdt(() -> items.setValueAt("yogurt", items.getRowCount() - 1, 1));
		Thread saving = DialogDriver.inBackground(() -> {
			try {
				onEdt(() -> panel.checkTrialLimit());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Window ask = DialogDriver.waitFor(Messages.getString("saveAsSublistItem"));
		DialogDriver.type(ask, "Picnic");
		DialogDriver.answer(ask, "OK");
		saving.join(10000);
		RecipeTreeNode node = (RecipeTreeNode) ShoppingList.getNavigationTree().getSelectionPath().getLastPathComponent();
		assertEquals("Picnic", node.toString());
		assertEquals(pane.getListView().getCurrent(), node.getUserObject());
		onEdt(() -> panel.clearList());
		onEdt(() -> pane.getListView().addIngredients());
		assertEquals("2 (Picnic)", item.getQuantities());
		// added again, its amounts add up
		onEdt(() -> pane.getListView().addIngredients());
		assertEquals("4 (Picnic)", item.getQuantities());
		assertTrue(text(panel.getShoppingList().getAdditionalItemList()).contains("yogurt"));
		onEdt(() -> panel.clearList());

		// the delete button
		press(pane.getListView(), "deleteRecipeButtonText");
		DialogDriver.answer(DialogDriver.waitFor("Picnic?"), "OK");
		DefaultMutableTreeNode folder = (DefaultMutableTreeNode) ((TreeNode) ShoppingList.getNavigationTree().getModel().getRoot()).getChildAt(1);
		assertEquals(1, folder.getChildCount());
		assertEquals(sublist, ((DefaultMutableTreeNode) folder.getChildAt(0)).getUserObject());

		// a recipe of My Cookbook: the sublists and the recipes, read again, are kept apart
		Cookbook book = ShoppingList.getCookbook();
		Recipe soup = book.getRecipe(book.createRecipe());
		soup.setTitle("Tomato Soup");
		soup.save();
		book.saveRecipe(soup);
		assertEquals("[Weekend]", titles(RecipeIndexLoader.load(panel.getShoppingList())));
		assertEquals("[Tomato Soup]", titles(RecipeIndexLoader.loadRecipes(panel.getShoppingList())));
		book.removeRecipe(soup);
	}

	static String titles(RecipeIndex index) {
		Vector titles = new Vector();
		for (int i = 0; i < index.getSize(); i++)
			titles.add(((Recipe) index.getElementAt(i)).getTitle());
		return titles.toString();
	}

	/** The names and amounts of the entries of a category. */
	static String text(CategoryNode category) {
		String text = "";
		for (int i = 0; i < category.getItemCount(); i++)
			text += category.getItem(i).getName() + " " + category.getItem(i).getQuantities() + "|";
		return text;
	}

	/** Two typed entries saved in a sublist come back each as itself (not the first twice). */
	@Test
	public void theTypedEntriesOfASublistComeBackAsTyped() throws Exception {
		Template list = panel.getShoppingList();
		onEdt(() -> {
			items.setValueAt("rice paper", items.getRowCount() - 1, 1);
			items.setValueAt("lemongrass", items.getRowCount() - 1, 1);
		});
		Thread saving = DialogDriver.inBackground(() -> {
			try {
				onEdt(() -> pane().addShoppingList(list));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Window ask = DialogDriver.waitFor(Messages.getString("saveAsSublistItem"));
		DialogDriver.type(ask, "Rolls");
		DialogDriver.answer(ask, "OK");
		saving.join(10000);
		// another typed entry on the list when the sublist comes back
		onEdt(() -> {
			panel.clearList();
			items.setValueAt("napkins", items.getRowCount() - 1, 1);
		});
		Recipe rolls = pane().getListView().getCurrent();
		// as read from its file
		Recipe read = (Recipe) ((Vector) RecipeIndexLoader.load(list).getTitleIndex().get("rolls")).get(0);
		read.loadFromFile(true);
		onEdt(() -> read.addToShoppingList(false));
		String typed = text(list.getAdditionalItemList());
		assertTrue(typed, typed.contains("rice paper (Rolls)") && typed.contains("lemongrass (Rolls)"));
		onEdt(() -> {
			panel.clearList();
			pane().getListView().getIndex().removeRecipe(rolls);
			pane().openList((Recipe) pane().getListView().getFirstName());
		});
	}

	static SublistPane pane() {
		return panel.getFrame().getSublistPane();
	}

	/** The list tab shown from another tab (a recipe's ingredients added, File > Print Preview) shows a new preview with its node. */
	@Test
	public void thePreviewShownFromAnotherTabIsNewAndSelectedInTheTree() throws Exception {
		MainTabbedPane frame = panel.getFrame();
		SwingUtilities.invokeAndWait(() -> frame.selectItem(7));
		ShoppingItem2 item = listFirstItem("2");
		SwingUtilities.invokeAndWait(() -> frame.getRecipePane().showShoppingList());
		JTree preview = frame.getShoppingListPane().listPreview.getTree();
		assertTrue(preview.getRowCount() > 0 && preview.getNextMatch(item.getName(), 0, Position.Bias.Forward) != null);
		assertTrue(ShoppingList.getNavigationTree().getSelectionPath().getLastPathComponent() instanceof PreviewNode);

		SwingUtilities.invokeAndWait(() -> frame.selectItem(7));
		DialogDriver.click(ShoppingList.getMainWindow().getJMenuBar().getMenu(0).getPopupMenu(), Messages.getString("printPreviewItem"));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, frame.getSelectedTab());
		assertTrue(ShoppingList.getNavigationTree().getSelectionPath().getLastPathComponent() instanceof PreviewNode);
		SwingUtilities.invokeAndWait(() -> panel.clearList());
	}

	/** The supermarket tab chosen again (Window menu) selects the node of the supermarket shown, which shows it as last read (e.g. after Sync > Undo). */
	@Test
	public void theSupermarketTabChosenAgainSelectsTheNodeOfItsSupermarket() throws Exception {
		MainTabbedPane frame = panel.getFrame();
		Supermarket corner = new Supermarket();
		corner.setName("Corner shop");
		ItemCatalog shop = new ItemCatalog(null, panel.getShoppingList(), corner, 0, true);
		SwingUtilities.invokeAndWait(() -> {
			frame.getSupermarketPane().rebuildTree();
			frame.getSupermarketPane().selectNode(shop.getId());
			frame.selectItem(1);
			frame.selectItem(6);
		});
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) ShoppingList.getNavigationTree().getSelectionPath().getLastPathComponent();
		assertEquals(shop.getId(), node.getUserObject());
	}

	/** The preview's button buys the list's items in a supermarket that sells them; its filter shows one supermarket. */
	@Test
	public void thePreviewAssignsASupermarketAndShowsOneSupermarket() throws Exception {
		ShoppingItem2 item = listFirstItem("2");
		Supermarket properties = new Supermarket();
		properties.setName("Market hall");
		ItemCatalog hall = new ItemCatalog(null, panel.getShoppingList(), properties, 0, true);
		Aisle fresh = new Aisle(hall, 1, "Fresh");
		hall.addAisle(fresh);
		fresh.addArticle(new Article(hall, fresh, "Loose", "", item.getId(), "", "", "", "", "1.00", true));
		hall.save();
		ShoppingListCardPanel card = panel.getFrame().getShoppingListPane();
		SwingUtilities.invokeAndWait(() -> {
			card.showPreview();
			DialogDriver.clickNow(card, Messages.getString("assignSupermarketItem"));
			DialogDriver.clickNow(ShoppingList.getMainFrame(), "Market hall");
		});
		assertEquals(hall.getKey(), item.getQuantityValue());
		JComboBox filter = (JComboBox) DialogDriver.find(card.previewPanel, JComboBox.class);
		// the main supermarket buys nothing now, the market hall the item
		for (String shown : new String[] { Messages.getString("mainSupermarketItem"), "Market hall" }) {
			SwingUtilities.invokeAndWait(() -> filter.setSelectedItem(shown));
			TreeNode root = (TreeNode) card.listPreview.getTree().getModel().getRoot();
			assertEquals(shown.equals("Market hall") ? 1 : 0, root.getChildCount());
		}
		TreeNode root = (TreeNode) card.listPreview.getTree().getModel().getRoot();
		assertEquals("Market hall", ((ItemSnapshot) ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject()).getName());
		SwingUtilities.invokeAndWait(() -> {
			card.supermarketFilter = 0;
			panel.clearList();
		});
	}

	@Test
	public void aNewItemGoesIntoTheDatabaseOnce() throws Exception {
		for (int round = 0; round < 2; round++) {
			Thread adding = DialogDriver.inBackground(() -> {
				try {
					SwingUtilities.invokeAndWait(() -> new NewDatabaseItemAction(panel).actionPerformed(null));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			Window form = DialogDriver.waitFor(Messages.getString("addItemDatabaseButton"));
			DialogDriver.type(form, "Quince paste");
			DialogDriver.answer(form, "OK");
			if (round == 1)
				DialogDriver.answer(DialogDriver.waitFor(Messages.getString("itemExistsInDatabaseWarning")), "OK");
			adding.join(10000);
		}
		int found = 0;
		// counted in the template read back from its file
		Template list = TemplateStore.load(panel.getTemplate().getId()).getTemplate();
		for (int i = 0; i < list.getCategoryCount(); i++)
			for (int j = 0; j < list.getCategory(i).getItemCount(); j++)
				if (list.getCategory(i).getItem(j).getName().equals("Quince paste"))
					found++;
		assertEquals(1, found);
	}

	/** An item added from the item search (AddToDatabaseAction) is in the template read back from its file. */
	@Test
	public void anItemAddedFromTheSearchIsKeptInTheTemplateFile() throws Exception {
		ItemSearchPanel search = new ItemSearchPanel(panel.getShoppingList(), "", true, java.awt.Color.WHITE, 0, true, false);
		search.showSearchText("Saffron");
		Thread adding = DialogDriver.inBackground(() -> new AddToDatabaseAction(search).actionPerformed(new java.awt.event.ActionEvent(search, 0, "add")));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("addItemDatabaseButton")), "OK");
		adding.join(10000);
		assertTrue(TemplateStore.load(panel.getTemplate().getId()).getTemplate().getItemIndex().containsKey("saffron"));
	}
}
