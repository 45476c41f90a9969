/*
 * Filename filter that accepts names ending in ".scb", ignoring the directory argument.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class ScbFileFilter implements FilenameFilter
{
	private final ShoppingList app;
	
	ScbFileFilter(ShoppingList app) {
		this.app = app;
	}
	
	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File f, String s) {
		// endsWith is case-sensitive, so ".SCB" is rejected.
		return s.endsWith(".scb");
	}
}
