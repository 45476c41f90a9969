package norrirex.shoppinglist;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

/**
 * The drag of table rows in progress: its handler, what it drags and whether it moves or copies,
 * from the start of the drag (DraggableTable) until the handler's export is done.
 */
final class DragCompletion {
	private static ItemTransferHandler handler = null;
	private static Transferable data = null;
	private static int action = DnDConstants.ACTION_NONE;

	private DragCompletion() {
	}

	/** A drag started: the rows of the data are moved or copied as the action says. */
	static synchronized void complete(ItemTransferHandler source, Transferable transferable, int dragAction) {
		handler = source;
		data = transferable;
		action = dragAction;
	}

	/** The export of the handler is done: the drag is over. */
	static synchronized void complete(ItemTransferHandler source, Transferable transferable) {
		if (source == handler && transferable == data) {
			handler = null;
			data = null;
			action = DnDConstants.ACTION_NONE;
		}
	}
}
