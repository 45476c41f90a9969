package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The household template is read from and written to its file; items are checked to buy. */
public class InventoryTest {

	@BeforeClass
	public static void setUp() throws Exception {
		ListTestData.install();
	}

	@Test
	public void templateIsLoadedEditedSavedAndItemsChecked() throws Exception {
		TemplateStore store = TemplateStore.load("1");
		Template household = store.getTemplate();
		TemplateTableModel categories = new TemplateTableModel(household, true);
		assertEquals(3, categories.getRowCount());
		assertEquals("Dairy and eggs", categories.getValueAt(1, 0));
		// names of items with ids come from the master list of the language
		ShoppingItem2 apple = household.getCategory(0).getItem(0);
		assertEquals("apple", apple.getName());
		assertTrue(household.getItemIndex().containsKey("apples"));

		categories.setValueAt(Boolean.FALSE, 1, 1);
		household.insertCategoryAt(3, "Frozen food", false);
		household.getCategory(3).insertItem(0, "ice cream", "", false);
		household.addItem(household.getCategory(2), true, "basmati", "1 kg");
		store.save();

		// checking an item puts it on the list, which is kept in the data folder
		FileManager files = new FileManager(store);
		apple.setQuantityAdded(true);
		apple.setQuantities("2 kg");
		files.writeBackup();

		Template reread = TemplateStore.load("1").getTemplate();
		assertTrue(reread.getCategory(1).isOptional());
		assertEquals("ice cream", reread.getCategory(3).getItem(0).getName());
		// the list's free-text entries are not items of the template
		assertEquals(3, reread.getCategory(2).getChildCount());
		FileManager reopened = new FileManager(new TemplateStore("1", reread));
		assertEquals(0, reopened.loadDefault());
		ShoppingItem2 checked = reopened.getLoadedTemplate().getTemplate().getCategory(0).getItem(0);
		assertTrue(checked.isQuantityAdded());
		assertEquals("2 kg", checked.getQuantities());
	}

	@Test
	public void templateIsRefusedAfterTheTrial() throws Exception {
		String started = ShoppingList.getProperty("trialDate");
		ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis() - 50L * 24 * 3600 * 1000));
		try {
			assertNull(TemplateStore.load("1"));
			assertEquals(4, new FileManager(new TemplateStore("1", new Template(1, java.util.Locale.ENGLISH, "", "")))
					.loadFile(FileManager.getDefaultFile()));
			ShoppingList.setProperty("isRegistered", "true");
			assertTrue(TemplateStore.load("1") != null);
		} finally {
			ShoppingList.setProperty("trialDate", started);
			ShoppingList.removeProperty("isRegistered");
		}
	}
}
