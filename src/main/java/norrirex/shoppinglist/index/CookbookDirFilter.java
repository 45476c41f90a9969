package norrirex.shoppinglist.index;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only directories whose names end with ".snccus".
 * 
 */
class CookbookDirFilter implements FileFilter {
	/**
	 * Constructor.
	 * 
	 * @param index
	 */
	CookbookDirFilter(CookbookIndexManager index) {
		this.index = index;
	}

	/**
	 * @see java.io.FileFilter#accept(File)
	 */
	public boolean accept(File dir) {
		// A plain file with the suffix is rejected, and the suffix match is case-sensitive.
		return dir.isDirectory() && dir.getName().endsWith(".snccus");
	}

	/** The owning model */
	private final CookbookIndexManager index;
}
