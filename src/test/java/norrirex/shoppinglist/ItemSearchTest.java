/*
 * Drives ItemSearchPanel and AddToDatabaseAction through DialogDriver: a search by part of a name
 * selects flour, and a first add selects and indexes a new item. A second add with the same name
 * ends in a warning and no selection. A product chosen for an unknown barcode is then found by the
 * next lookup of that barcode.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * An item is found by a part of its name and a new one is added to the database from the
 * search (a second time it is refused); the product chosen for a barcode is found by the
 * next lookup of that barcode.
 */
public class ItemSearchTest {

	@Test
	public void itemsAreFoundAddedOnceAndBarcodesRemembered() throws Exception {
		ListTestData.install();
		DialogDriver.startStandIn();
		Template database = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(database);
		ShoppingItem2 flour = database.getCategory(2).getItem(0);

		final ItemSearchPanel search = new ItemSearchPanel(database, "", true, Color.WHITE, 0, true, false);
		final ShoppingItem2[] chosen = { null };
		// The listener only records the selection, so chosen[0] stays null when an action selects
		// nothing.
		search.addSearchListener(e -> chosen[0] = search.getSelectedItem());
		// Dropping the first letter and changing the case shows that the search matches inside the
		// name and ignores case.
		search.showSearchText(flour.getSortName().substring(1).toUpperCase());
		search.actionPerformed(new ActionEvent(this, 0, "comboBoxEdited"));
		assertEquals(flour, chosen[0]);

		search.showSearchText("Quince paste");
		// The action opens a modal dialog, so it runs on a background thread while this thread
		// answers the dialog.
		Thread dialog = DialogDriver.inBackground(() -> new AddToDatabaseAction(search).actionPerformed(new ActionEvent(search, 0, "add")));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("addItemDatabaseButton")), "OK");
		dialog.join(10000);
		assertEquals("Quince paste", chosen[0].getName());
		assertEquals(chosen[0], ((java.util.Vector) database.getItemIndex().get("quince paste")).get(0));

		chosen[0] = null;
		dialog = DialogDriver.inBackground(() -> new AddToDatabaseAction(search).actionPerformed(new ActionEvent(search, 0, "add")));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("addItemDatabaseButton")), "OK");
		Window warning = DialogDriver.waitFor(Messages.getString("itemExistsInDatabaseWarning"));
		DialogDriver.answer(warning, "OK");
		dialog.join(10000);
		// The refused second add leaves chosen[0] as reset above.
		assertEquals(null, chosen[0]);

		Database data = ShoppingList.getDatabase();
		BarcodeSearchPanel.ProductList found = BarcodeSearchPanel.lookup("4001234567890");
		assertTrue(found.products.isEmpty());
		BarcodeSearchPanel panel = new BarcodeSearchPanel(data);
		// The panel needs the earlier lookup result so the task can file the chosen product under
		// that barcode.
		panel.barList = found;
		// The product is form-encoded with %09 (tab) between name, brand and size, and describe
		// joins these with ", ".
		new SelectItemTask(panel, "product=Oat+drink%09Brand+X%091+l").run();
		found = BarcodeSearchPanel.lookup("4001234567890");
		assertEquals("Oat drink, Brand X, 1 l", BarcodeSearchPanel.describe((String) found.products.get(0)));
	}
}
