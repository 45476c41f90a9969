/*
 * Runs the application's startup against an installed data folder and checks that it uses that
 * folder, writes its log and a crashcheck file there, and keeps a setting that is saved.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class StartupTest {

	@Test
	public void startupLogsToTheDataFolderAndKeepsTheSettings() throws Exception {
		File data = DialogDriver.installedDataFolder();
		// Startup sends output to stdouterr.txt, so the console streams are restored afterwards,
		// even if run throws.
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
		// A new PreferencesStore reads the value back, showing saveProperties wrote it out.
		assertEquals("cook@example.org", new PreferencesStore(new Properties()).getProperty("emailFrom"));
	}
}
