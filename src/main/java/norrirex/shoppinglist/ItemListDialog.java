package norrirex.shoppinglist;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * A dialog listing items: its action button works on the selected items, its reset button brings
 * the list back as it was.
 */
abstract class ItemListDialog extends JDialog {
	/** Enabled only while items are selected (SelectionEnabler). */
	JButton actionButton;

	ItemListDialog(Frame owner, String title) {
		super(owner, title, true);
	}

	abstract void reset();

	abstract boolean hasSelection();
}
