package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
	private final ActionContext actionContext;

	ResetListener(ActionContext actionContext) {
		this.actionContext = actionContext;
	}

	/**
	 * Every action resets ItemOpener, whatever the event.
	 */
	public void actionPerformed(ActionEvent e) {
		ItemOpener.reset();
	}
}
