/*
 * Accepts file names that begin with "SUP" and end with ".dat", case-sensitively and whatever the
 * directory; "sup1.dat" is rejected.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class SupplierFileFilter implements FilenameFilter
{
	public boolean accept(File dir, String name)
	{
		return name.startsWith("SUP") && name.endsWith(".dat");
	}
}
