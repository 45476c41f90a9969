/*
 * Unpacks the bundled InstallationData.zip into the installed data folder, restarts the trial from
 * now and sets a new Database.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A data folder as the installation leaves it (the bundled data), inside the trial period. */
class ListTestData {

	static File install() throws Exception {
		File data = DialogDriver.installedDataFolder();
		InputStream in = ListTestData.class.getResourceAsStream("/InstallationData.zip");
		ZipInputStream zip = new ZipInputStream(in);
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			File file = new File(data, entry.getName());
			// Parent folders are made for every entry, so a file does not depend on its folder's
			// entry coming first.
			file.getParentFile().mkdirs();
			if (!entry.isDirectory())
				Files.copy(zip, file.toPath());
		}
		zip.close();
		ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis()));
		// A new Database keeps data loaded by an earlier test from being reused.
		ShoppingList.setDatabase(new Database());
		return data;
	}
}
