package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * DelegatingAction3: Swing Action that delegates its
 * actionPerformed (ActionEvent) to the CookingViewDialog's
 * stopReading method.
 */
class DelegatingAction3 extends AbstractAction {

	// The enclosing CookingViewDialog
	private final CookingViewDialog owner;

	DelegatingAction3 (CookingViewDialog d) { super (); owner = d; }

	public void actionPerformed (ActionEvent e) {

		// The event is ignored; the static method receives the owning dialog.
		CookingViewDialog.stopReading (owner);

	}

}
