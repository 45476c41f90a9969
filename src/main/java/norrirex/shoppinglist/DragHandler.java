package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;

import javax.swing.JComponent;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Transfer handler of a list whose entries are exported as arrays of values, one for each export
 * flavour (ListTransferable), and imported from the first import flavour that a transfer offers.
 * A disabled handler neither exports nor imports.
 */
public abstract class DragHandler extends ItemTransferHandler {

	protected boolean disabled;
	protected int sourceActions;

	public DragHandler(boolean disabled, int sourceActions) {
		this.disabled = disabled;
		this.sourceActions = sourceActions;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public int getSourceActions(JComponent c) {
		return disabled ? NONE : sourceActions;
	}

	protected Transferable createTransferable(JComponent c) {
		Object[] values = createTransferData(c);
		if (values == null) {
			return null;
		}
		DataFlavor[] flavors = getExportFlavors(c);
		// a value after those of the export flavours is the selection as plain text
		if (values.length > flavors.length) {
			DataFlavor[] withText = new DataFlavor[flavors.length + 1];
			System.arraycopy(flavors, 0, withText, 0, flavors.length);
			withText[flavors.length] = DataFlavor.stringFlavor;
			flavors = withText;
		}
		return new ListTransferable(this, values, flavors);
	}

	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		if (disabled) {
			return false;
		}
		DataFlavor[] accepted = getImportFlavors(c);
		for (int i = 0; i < flavors.length; i++) {
			for (int j = 0; j < accepted.length; j++) {
				if (flavors[i].equals(accepted[j])) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean importData(JComponent c, Transferable t) {
		if (disabled) {
			return false;
		}
		DataFlavor[] accepted = getImportFlavors(c);
		for (int i = 0; i < accepted.length; i++) {
			if (t.isDataFlavorSupported(accepted[i])) {
				try {
					Object data = t.getTransferData(accepted[i]);
					return importData(c, data instanceof Object[] ? (Object[]) data : new Object[] { data });
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return false;
	}

	protected abstract boolean importData(JComponent source, Object[] data)
			throws IOException, ParserConfigurationException, SAXException, QuotaExceededException;

	protected abstract DataFlavor[] getImportFlavors(JComponent c);

	protected abstract DataFlavor[] getExportFlavors(JComponent c);

	/** The values of the component's selection, in the order of getExportFlavors. */
	protected abstract Object[] createTransferData(JComponent c);
}
