package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class StartupTest {

	/** An installed data folder that the application support folder points at. */
	private static File installedDataFolder() throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		Properties installation = new Properties();
		installation.setProperty("currentInstallationVersion", "4.0.11");
		installation.setProperty("currency", "USD");
		installation.store(new FileOutputStream(new File(data, "installationPreferences")), null);
		Files.write(new File(AppInstaller.appSupportFolder, "dataFolder.txt").toPath(), data.getPath().getBytes("UTF-8"));
		return data;
	}

	@Test
	public void startupLogsToTheDataFolderAndKeepsTheSettings() throws Exception {
		File data = installedDataFolder();
		PrintStream out = System.out, err = System.err;
		try {
			new AppStartup().run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals(data.getPath(), Messages.getDataFolder());
		String log = new String(Files.readAllBytes(new File(data, "stdouterr.txt").toPath()), "UTF-8");
		assertTrue(log, log.contains("Data folder: " + data.getPath()));
		assertTrue(new File(data, "crashcheck").exists());

		assertEquals("true", ShoppingList.getProperty("addRecipeTitle"));
		ShoppingList.setProperty("emailFrom", "cook@example.org");
		ShoppingList.saveProperties();
		assertEquals("cook@example.org", new PreferencesStore(new Properties()).getProperty("emailFrom"));
	}
}
