/*
 * Filename filter that accepts names starting with SUP and ending in .dat; neither the directory
 * nor the stored list is consulted.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class SupplierFileFilter2 implements FilenameFilter {
	private final ShoppingList list;

	SupplierFileFilter2(ShoppingList list) {
		this.list = list;
	}

	public boolean accept(File f, String name){
		return     name.startsWith("SUP")  &&  name.endsWith(".dat");
	}
}
