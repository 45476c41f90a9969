package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** J6 to J9 on the shopping list and sublists tabs of the main window. */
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

	@Test
	public void theListSavedAsASublistIsAddedBackToTheList() throws Exception {
		ShoppingItem2 item = listFirstItem("3");
		// a second item checked without an amount
		ShoppingItem2 plain = items.getItemAt(1);
		SwingUtilities.invokeAndWait(() -> items.setValueAt(Boolean.TRUE, 1, 0));
		Thread saving = DialogDriver.inBackground(() -> {
			try {
				SwingUtilities.invokeAndWait(() -> panel.checkTrialLimit());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Window ask = DialogDriver.waitFor(Messages.getString("saveAsSublistItem"));
		DialogDriver.type(ask, "Weekend");
		DialogDriver.answer(ask, "OK");
		saving.join(10000);
		ListView sublists = panel.getFrame().getSublistPane().getListView();
		// the sublist's node in the navigation tree's sublists folder is selected, its tab shown
		RecipeTreeNode node = (RecipeTreeNode) ShoppingList.getNavigationTree().getSelectionPath().getLastPathComponent();
		assertEquals("Weekend", node.toString());
		assertEquals(sublists.getCurrent(), node.getUserObject());
		assertEquals(2, panel.getFrame().getSelectedTab());

		SwingUtilities.invokeAndWait(() -> panel.clearList());
		SwingUtilities.invokeAndWait(() -> sublists.addIngredients());
		assertTrue(item.isQuantityAdded());
		assertEquals("Weekend (3)", item.getQuantities());
		assertTrue(plain.isQuantityAdded());
		SwingUtilities.invokeAndWait(() -> panel.clearList());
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

	/** J7: the preview's button buys the list's items in a supermarket that sells them; its filter shows one supermarket. */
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
}
