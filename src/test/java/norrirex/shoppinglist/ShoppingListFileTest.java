/*
 * Exercises one shopping list end to end: items are put on the list and edited, the list is
 * written to a file and read into a fresh store, then exported as CSV, plain text and an HTML
 * page, and finally cleared. Two further tests turn a list into its sync XML and back, and merge a
 * server copy, a local copy and the last-synced copy. Each test reinstalls the test data and loads
 * template "1", so its edits start from the same list.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** Items are put on the list, edited and taken off; the list is saved, opened and exported. */
public class ShoppingListFileTest {

	@Test
	public void listIsEditedSavedOpenedClearedAndExported() throws Exception {
		File data = ListTestData.install();
		TemplateStore store = TemplateStore.load("1");
		Template list = store.getTemplate();
		ShoppingItem2 apple = list.getCategory(0).getItem(0);
		ShoppingItem2 onion = list.getCategory(0).getItem(1);
		apple.setQuantityAdded(true);
		apple.setQuantities("1 kg");
		onion.setQuantityAdded(true);
		list.addItem(list.getAdditionalItemList(), true, "candles", "6");
		list.addItem(list.getCategory(2), true, "basmati", "1 kg");
		// Each setQuantities replaces the amount rather than adding to it, so the file holds only
		// this last value.
		apple.setQuantities("1.5 kg | (ripe)");
		// Clearing the onion's amount takes it off the list, so it must read back as not added.
		onion.clearQuantities();

		File saved = new File(data, "week.snc");
		assertEquals(0, new FileManager(store).write(saved));
		// Reading through a new FileManager over a freshly loaded store keeps the edited objects
		// out of the comparison.
		FileManager files = new FileManager(TemplateStore.load("1"));
		assertEquals(0, files.loadFile(saved));
		Template opened = files.getLoadedTemplate().getTemplate();
		assertEquals("1.5 kg | (ripe)", opened.getCategory(0).getItem(0).getQuantities());
		assertFalse(opened.getCategory(0).getItem(1).isQuantityAdded());
		CategoryNode groceries = opened.getCategory(2);
		// Basmati is looked for as the last child of category 2, where the added item is expected.
		ShoppingItem2 basmati = groceries.getItem(groceries.getChildCount() - 1);
		assertEquals("basmati", basmati.getName());
		assertEquals("1 kg", basmati.getQuantities());
		assertEquals("candles", opened.getAdditionalItemList().getItem(0).getName());

		String csv = new CsvExporter(opened).toCsv();
		assertTrue(csv, csv.contains("\"apple\",\"Fruits and vegetables\",\"1.5 kg | (ripe)\"\r\n"));
		ShoppingList.getDatabase().setCurrentList(opened);
		DefaultMutableTreeNode tree = (DefaultMutableTreeNode) new ShoppingTreeModel(opened, null).getRoot();
		ShoppingListWriter text = new ShoppingListWriter(tree, 70, "UTF-8");
		text.writeTextList();
		assertTrue(text.toString(), text.toString().contains("FRUITS AND VEGETABLES\r\n"));
		// The text line shows the item, the amount as a fraction ("1 1/2 kg" for 1.5 kg), then the
		// amount as typed.
		assertTrue(text.toString(), text.toString().matches("(?s).*\r\n   apple +1 1/2 kg +1\\.5 kg \\| \\(ripe\\)\r\n.*"));
		ShoppingListWriter html = new ShoppingListWriter(tree, 70, "UTF-8");
		html.writeEmptyPage();
		assertTrue(html.toString(), html.toString().contains("<h1>Household</h1>"));
		assertTrue(html.toString(), html.toString().contains("<input type='checkbox'>basmati"));

		// After clearContents the categories keep no entries and the typed entries of the
		// additional list are removed.
		opened.clearContents();
		assertEquals(0, opened.getCategory(0).getEntryCount());
		assertEquals(0, opened.getAdditionalItemList().getChildCount());
	}

	/** A list with no comment reads back from its sync file as it is, so a sync finds it unchanged. */
	@Test
	public void anUnchangedListIsTheSameAsItsSyncFile() throws Exception {
		ListTestData.install();
		Template list = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(list);
		list.getCategory(0).getItem(0).setQuantityAdded(true);
		Hashtable items = ShoppingListXml.buildItemMap(list);
		// The XML of the list, read back, must equal the map built from the list itself, or a sync
		// would report a change.
		assertTrue(ShoppingListXml.sameContent(ShoppingListXml.readList(ShoppingListXml.toXmlString(list, items)), items));
	}

	/** Merging adds what the server and this computer each added to an item since the last sync. */
	@Test
	public void aMergedQuantityAddsBothSidesChanges() throws Exception {
		ListTestData.install();
		Template list = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(list);
		ShoppingItem2 apple = list.getCategory(0).getItem(0);
		apple.setQuantityAdded(true);
		apple.setQuantities("2 kg");
		// lastSync is taken from the XML string, the same form the server copy takes below.
		Hashtable lastSync = ShoppingListXml.readList(ShoppingListXml.toXmlString(list, ShoppingListXml.buildItemMap(list)));
		apple.setQuantities("3 kg");
		Hashtable server = ShoppingListXml.readList(ShoppingListXml.toXmlString(list, ShoppingListXml.buildItemMap(list)));
		apple.setQuantities("5 kg");
		Hashtable local = ShoppingListXml.buildItemMap(list);
		ShoppingListXml.applyItems(list, ShoppingListXml.mergeLists(server, local, lastSync));
		// Since the last sync the server added 1 kg (2 to 3) and this computer 3 kg (2 to 5), so
		// the merge gives 2 + 1 + 3 = 6 kg.
		assertEquals("6 kg", list.getCategory(0).getItem(0).getQuantities());
	}
}
