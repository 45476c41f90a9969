package norrirex.shoppinglist;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A modal dialog that tells, once closed, whether it was confirmed (its OK button sets it).
 */
class OptionDialog extends JDialog {
	boolean confirmed = false;

	OptionDialog(Frame owner, String title) {
		super(owner, title, true);
	}
}
