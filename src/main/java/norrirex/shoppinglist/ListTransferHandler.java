package norrirex.shoppinglist;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Drops of files and images on the recipe view: recipe files are imported into the cookbook shown
 * (as the importer reads them), an image becomes the picture of the selected recipe or of the
 * cookbook. Nothing is dragged out.
 */
class ListTransferHandler extends RecipeTransferHandler {

	private final RecipePanel2 panel;

	ListTransferHandler(RecipePanel2 panel, boolean selectable, boolean moving) {
		super(panel.getCookbook(), null, selectable, moving, NONE);
		this.panel = panel;
	}

	protected boolean importData(JComponent source, Object[] data) {
		if (data.length == 0)
			return false;
		if (data[0] instanceof Image)
			return panel.importDroppedImage((Image) data[0]);
		if (!(data[0] instanceof List) || panel.getCookbook().isReadOnly())
			return false;
		RecipeImporter importer = new RecipeImporter(panel.getCookbook());
		boolean imported = false;
		for (Iterator i = ((List) data[0]).iterator(); i.hasNext();) {
			try {
				imported |= importer.importFromUrl(((File) i.next()).toURI().toURL());
			} catch (java.net.MalformedURLException e) {
				e.printStackTrace();
			}
		}
		if (imported)
			panel.refresh();
		return imported;
	}

	protected DataFlavor[] getImportFlavors(JComponent c) {
		return new DataFlavor[] { DataFlavor.javaFileListFlavor, DataFlavor.imageFlavor };
	}

	protected DataFlavor[] getExportFlavors(JComponent c) {
		return new DataFlavor[0];
	}

	protected Object[] createTransferData(JComponent c) {
		return null;
	}
}
