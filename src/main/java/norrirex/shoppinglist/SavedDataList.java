package norrirex.shoppinglist;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of rules stored in one file per profile in the user directory.
 */
public class SavedDataList extends Vector
{
	public static String filePrefix = "NeverAdd1";
	public static String fileExtension = ".dat";
	
	public static SavedDataList load() throws IOException {
		SavedDataList r = new SavedDataList();
		File f = dataFile();
		// A missing file gives an empty list. The file holds a version string (ignored), a count,
		// and then that many rules read by RuleInterface.readFrom.
		if (f.exists()) {
			FileInputStream fin = new FileInputStream(f);
			try {
				ObjectInputStream oin = new ObjectInputStream(fin);
				oin.readUTF(); // version
				int nb = oin.readInt();
				for (int i = 0; i< nb; i++) {
					r.add(ProductEntry.read(oin));
				}
				oin.close();
			} finally {
				fin.close();
			}
		}
		return r;
	}

	public static File dataFile() {
		// The file name is "NeverAdd1_" + the profile (the locale, as in ListStore) + ".dat".
		return new File(Messages.getDataFolderPrefix()+ filePrefix + "_"+ ShoppingList.getDefaultLocale().toString() + ".dat");
	}
	
	/**
	 * Checks if a rule in this list matches the provided item
	 * @param i		the item to check
	 * @return	<code>true</code> if a rule matches, <code>false</code> otherwise
	 */
	public boolean containsMatching(RecipeIngredient i) {
		for (Enumeration en = elements(); en.hasMoreElements();) {
			// The first matching rule ends the scan.
			if (((ProductEntry)en.nextElement()).matches(i)) {
				return true;
			}
		}
		return false;
	}
}
