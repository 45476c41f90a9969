package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The base copies that a template record keeps beside its record file: one template per locale
 * ("&lt;template name&gt;.dat"), the shopping list ("SL.xml") and each supermarket
 * ("SUP&lt;id&gt;.xml").
 */
class SyncFilesFilter implements FilenameFilter {

	private final SupermarketSyncManager record;

	SyncFilesFilter(SupermarketSyncManager record) {
		this.record = record;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(".dat") || name.equals(record.shoppingListFile().getName())
				|| (name.startsWith("SUP") && name.endsWith(".xml"));
	}
}
