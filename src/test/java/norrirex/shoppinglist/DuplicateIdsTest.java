package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/** J4: the hidden reset renumbers an item that has the id of another and stores the new highest id. */
public class DuplicateIdsTest {

	@Test
	public void aDuplicateItemIdIsRenumberedAboveTheHighestId() throws Exception {
		// a fresh install with its choices made: the bundled templates are copied without the wizard
		File data = Files.createTempDirectory("data").toFile();
		Properties installation = new Properties();
		installation.setProperty("currency", "USD");
		installation.setProperty("languages", "en");
		installation.setProperty("SLLanguage", "en");
		installation.setProperty("unit", "US");
		installation.setProperty("importMode", "1");
		installation.store(new FileOutputStream(new File(data, "installationPreferences")), null);
		Files.write(new File(AppInstaller.appSupportFolder, "dataFolder.txt").toPath(), data.getPath().getBytes("UTF-8"));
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
