package norrirex.shoppinglist;

import java.io.File;

/**
 * The shopping list in use as the collection of its entries: its labels (TaggedValue) and the
 * file in the data folder that keeps it between runs.
 */
class ItemCollection {

	/** The file the list in use is written to at every change (FileManager). */
	static File getFile() {
		return FileManager.getDefaultFile();
	}
}
