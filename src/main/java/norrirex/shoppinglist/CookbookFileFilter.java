package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the alias files (.scl) of the cookbooks folder.
 */
class CookbookFileFilter implements FilenameFilter {

	private final Cookbook owner;

	CookbookFileFilter(Cookbook owner) {
		this.owner = owner;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(".scl");
	}
}
