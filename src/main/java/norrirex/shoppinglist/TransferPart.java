package norrirex.shoppinglist;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

/**
 * One kind of drop or drag that a component takes part in; a composite transfer handler asks
 * its parts in turn, the first that can import a drop takes it, the first that has something to
 * drag gives it.
 */
public abstract class TransferPart extends ItemTransferHandler {

	/** What is dragged out of the component, null when this part drags nothing. */
	public Transferable createTransferable(JComponent c) {
		return null;
	}
}
