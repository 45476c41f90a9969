/*
 * Accepts drops that carry a list of files and hands each file, as a URL, to the recipe importer.
 */
package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Recipe files dropped on a component are imported, each as the recipe importer reads it.
 */
public class ImportTransferPart extends TransferPart {
	private final RecipeImporter importer;

	public ImportTransferPart(RecipeImporter importer) {
		this.importer = importer;
	}

	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		// Only the file-list flavor qualifies, so dragged text or other data is refused.
		for (int i = 0; i < flavors.length; i++)
			if (flavors[i].isFlavorJavaFileListType())
				return true;
		return false;
	}

	public boolean importData(JComponent c, java.awt.datatransfer.Transferable t) {
		try {
			List files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
			boolean imported = false;
			// The |= keeps the loop going after a file that imports nothing, so the drop succeeds
			// if any one file imports.
			for (Iterator i = files.iterator(); i.hasNext();)
				imported |= importer.importFromUrl(((File) i.next()).toURI().toURL());
			return imported;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception is printed and the drop reports false.
		return false;
	}
}
