package norrirex.shoppinglist;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A modal dialog choosing an item for a field; pending while no choice was made or cancelled.
 */
class ItemSelectionDialog extends JDialog {
	boolean pending = true;

	ItemSelectionDialog(Frame owner, String title) {
		super(owner, title, true);
	}
}
