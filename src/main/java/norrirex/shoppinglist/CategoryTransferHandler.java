/*
 * Accepts drops on the recipe view and sends them to the panel by payload type, refusing every
 * drop while the cookbook is read-only.
 */
package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JComponent;

/**
 * Drops of text on the recipe view are imported as recipes (RecipePanel2.importDroppedText); a
 * picture that Mac OS drops as a stream of image data goes to importDroppedStream. Nothing is
 * dragged out.
 */
class CategoryTransferHandler extends RecipeTransferHandler {

	/**
	 * The PICT MIME type carried as an InputStream, so such drops arrive as raw image bytes.
	 */
	private static final DataFlavor pictureFlavor = new DataFlavor("image/x-pict; class=java.io.InputStream", "PICT");

	private final RecipePanel2 panel;

	CategoryTransferHandler(RecipePanel2 panel) {
		super(panel.getCookbook(), null, false, false, NONE);
		this.panel = panel;
	}

	protected boolean importData(JComponent source, Object[] data) throws IOException {
		// An empty drop or a read-only cookbook refuses the drop before anything is read.
		if (data.length == 0 || panel.getCookbook().isReadOnly())
			return false;
		if (data[0] instanceof String)
			return panel.importDroppedText(source, (String) data[0]);
		// The stream is read fully and closed first, so the panel gets an in-memory copy.
		if (data[0] instanceof InputStream)
			return panel.importDroppedStream(new ByteArrayInputStream(readAll((InputStream) data[0])));
		return false;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads 8192-byte chunks until read returns -1 at end of stream.
		for (int n = in.read(buffer); n != -1; n = in.read(buffer))
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	protected DataFlavor[] getImportFlavors(JComponent c) {
		return new DataFlavor[] { DataFlavor.stringFlavor, pictureFlavor };
	}

	/**
	 * No export flavors and null transfer data mean nothing can be dragged out.
	 */
	protected DataFlavor[] getExportFlavors(JComponent c) {
		return new DataFlavor[0];
	}

	protected Object[] createTransferData(JComponent c) {
		return null;
	}
}
