package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J4: the hidden reset renumbers an item that has the id of another and stores the new highest id. */
public class DuplicateIdsTest {

	@Test
	public void aDuplicateItemIdIsRenumberedAboveTheHighestId() throws Exception {
		DialogDriver.installedDataFolder();
		AppInstaller.install();
		ShoppingList.setProperty("isRegistered", "true");
		TemplateStore store = TemplateStore.load("1");
		CategoryNode category = store.getTemplate().getCategory(0);
		ShoppingItem2 first = category.getItem(0), second = category.getItem(1);
		second.setId(first.getId());
		store.save();

		ShoppingList.setProperty("maxItemId", "0");
		MainTabbedPane.fixDuplicateIds(false);

		CategoryNode reread = TemplateStore.load("1").getTemplate().getCategory(0);
		assertEquals(first.getId(), reread.getItem(0).getId());
		int newId = reread.getItem(1).getId();
		assertTrue(newId > first.getId());
		// the next new item cannot take the renumbered id
		assertTrue(Integer.parseInt(new PreferencesStore(new java.util.Properties()).getProperty("maxItemId")) >= newId);
	}
}
