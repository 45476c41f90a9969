package norrirex.shoppinglist;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog of the program whose buttons run its action (DelegatingActionListener2) or close it
 * (ActionForwarder, CloseAction).
 */
public abstract class AppDialog extends JDialog {

	public AppDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/** The dialog's own action, run by its main button. */
	public abstract void performAction();

	public void close() {
		setVisible(false);
		dispose();
	}
}
