/*
 * Transfer handler base that keeps Swing's default transferable and, after each export ends,
 * reports the transferred data to DragCompletion.
 */
package norrirex.shoppinglist;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class ItemTransferHandler extends TransferHandler {
	protected Transferable createTransferable(JComponent c) {
		return super.createTransferable(c);
	}

	protected void exportDone(JComponent source, Transferable data, int action) {
		// The superclass runs first, so DragCompletion is told only after Swing's own export
		// handling.
		super.exportDone(source, data, action);
		// report the finished drag
		DragCompletion.complete(this, data);
	}
}
