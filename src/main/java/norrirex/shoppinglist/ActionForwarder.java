/*
 * Action listener that closes its dialog on every action event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
	private final AppDialog target;

	private ActionForwarder(AppDialog dlg) {
		target = dlg;
	}

	public void actionPerformed(ActionEvent e) {
		target.close();
	}

	/**
	 * The second argument is never read; this constructor only delegates to the private one.
	 */
	ActionForwarder(AppDialog dlg, CloseDialogAction7 accessMarker) {
		this(dlg);
	}
}
