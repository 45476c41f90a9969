/*
 * Callback for a drop of transferable data at an index of a list.
 */
package norrirex.shoppinglist;

import java.awt.datatransfer.Transferable;

public interface DropHandler {
	void handleDrop(ItemTransferHandler sender, RecipeMarker list, Transferable data, int index);
}
