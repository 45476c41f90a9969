package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drags, copies and drops a component's value as text: the subclass says what text the component
 * gives and what it does with text dropped or pasted on it. A component that takes no text
 * (insertText false) only gives it.
 */
abstract class StringTransferHandler extends TransferHandler {
	private final boolean insertText;
	StringTransferHandler(boolean insertText, boolean addPopup) {
		this.insertText = insertText;
	}

	/** The text of the component, null when it has none to give. */
	protected abstract String extractText(JComponent component);

	protected abstract void applyText(JComponent component, String text);

	public int getSourceActions(JComponent c) {
		return COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		String text = extractText(c);
		return text == null ? null : new StringSelection(text);
	}

	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		if (!insertText)
			return false;
		for (int i = 0; i < flavors.length; i++)
			if (DataFlavor.stringFlavor.equals(flavors[i]))
				return true;
		return false;
	}

	public boolean importData(JComponent c, Transferable t) {
		if (!canImport(c, t.getTransferDataFlavors()))
			return false;
		try {
			applyText(c, (String) t.getTransferData(DataFlavor.stringFlavor));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
