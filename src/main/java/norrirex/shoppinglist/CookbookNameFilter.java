package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the entries of the cookbooks folder that are cookbooks: the folders of unlocked
 * cookbooks, locked cookbooks (.scb) and aliases of locked cookbooks (.scl). The custom data
 * folders of locked cookbooks (.snccus) are left out.
 */
class CookbookNameFilter implements FilenameFilter {

	public boolean accept(File dir, String name) {
		if (name.endsWith(".scb") || name.endsWith(".scl")) {
			return true;
		}
		return !name.endsWith(".snccus") && new File(dir, name).isDirectory();
	}
}
