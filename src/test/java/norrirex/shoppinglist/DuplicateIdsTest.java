package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

/** The hidden reset renumbers an item that has the id of another and stores the new highest id. */
public class DuplicateIdsTest {

	@Test
	public void aDuplicateItemIdIsRenumberedAboveTheHighestId() throws Exception {
		// a fresh install with its choices made: the bundled templates are copied without the wizard
		DialogDriver.freshInstall();
		AppInstaller.getDataFolder();
		AppInstaller.install();
		ShoppingList.setProperty("trialDate", String.valueOf(RegistrationChecker.launchTime));

		TemplateStore store = TemplateStore.load("1");
		CategoryNode category = store.getTemplate().getCategory(0);
		ShoppingItem2 first = category.getItem(0), second = category.getItem(1);
		second.setId(first.getId());
		store.save();

		MainTabbedPane.fixDuplicateIds(false);

		CategoryNode reread = TemplateStore.load("1").getTemplate().getCategory(0);
		assertEquals(first.getId(), reread.getItem(0).getId());
		int newId = reread.getItem(1).getId();
		assertTrue(newId > first.getId());
		// the next new item cannot take the renumbered id
		assertTrue(Integer.parseInt(new PreferencesStore(new Properties()).getProperty("maxItemId")) >= newId);
	}
}
