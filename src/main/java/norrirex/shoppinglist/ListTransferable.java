/*
 * Drag-and-drop payload that pairs each offered DataFlavor with the value at the same index of a
 * parallel array. getTransferData looks up the requested flavor and returns the matching value; a
 * flavor not offered throws UnsupportedFlavorException.
 */
package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class ListTransferable implements Transferable {
    /**
     * values[i] is the data for flavors[i], so values must be at least as long as flavors.
     */
    Object[] values;
    DataFlavor[] flavors;
    private final DragHandler dragHandler;

    public ListTransferable(DragHandler dragHandler, Object[] values, DataFlavor[] flavors) {
        this.dragHandler = dragHandler;
        this.values = values;
        this.flavors = flavors;
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // If a flavor appears twice, the value of its first occurrence is returned.
        for (int i = 0; i < flavors.length; i++) {
            if (flavor.equals(flavors[i])) {
                return values[i];
            }
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < flavors.length; i++) {
            if (flavors[i].equals(flavor)) {
                return true;
            }
        }
        return false;
    }
}
