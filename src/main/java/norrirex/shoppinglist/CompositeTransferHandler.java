/*
 * Combines several transfer handlers, asking them in array order. A drop goes to the first part
 * that accepts its flavors. A drag comes from the first TransferPart or DragHandler part that
 * offers a source action.
 */
package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * The transfer handler of a component that takes several kinds of drops: each drop goes to the
 * first part that can import it. Dragging out is the first drag part's.
 */
public class CompositeTransferHandler extends TransferHandler {
	private final TransferHandler[] parts;

	public CompositeTransferHandler(TransferHandler[] parts) {
		this.parts = parts;
	}

	public CompositeTransferHandler(JComponent component, TransferHandler[] parts) {
		this(parts);
	}

	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		for (int i = 0; i < parts.length; i++)
			if (parts[i].canImport(c, flavors))
				return true;
		return false;
	}

	public boolean importData(JComponent c, Transferable t) {
		// Only the first accepting part imports, and its result is returned even when it fails.
		// Later parts are not tried.
		DataFlavor[] flavors = t.getTransferDataFlavors();
		for (int i = 0; i < parts.length; i++)
			if (parts[i].canImport(c, flavors))
				return parts[i].importData(c, t);
		return false;
	}

	public int getSourceActions(JComponent c) {
		// Parts of other types are skipped here. With parts A, a handler with no source actions,
		// and B, a DragHandler offering COPY, the result is COPY.
		for (int i = 0; i < parts.length; i++)
			if ((parts[i] instanceof TransferPart || parts[i] instanceof DragHandler) && parts[i].getSourceActions(c) != NONE)
				return parts[i].getSourceActions(c);
		return NONE;
	}

	protected Transferable createTransferable(JComponent c) {
		// This follows the same order as getSourceActions, so the transferable comes from the part
		// that reported the actions. It is null when no part offers any.
		for (int i = 0; i < parts.length; i++)
			if (parts[i] instanceof TransferPart && parts[i].getSourceActions(c) != NONE) {
				return ((TransferPart) parts[i]).createTransferable(c);
			} else if (parts[i] instanceof DragHandler && parts[i].getSourceActions(c) != NONE) {
				return ((DragHandler) parts[i]).createTransferable(c);
			}
		return null;
	}
}
