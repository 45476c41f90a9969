package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSwitchListener implements ActionListener {
	private final ActionContext actionContext;

	ModeSwitchListener(ActionContext actionContext) {
		this.actionContext = actionContext;
	}

	/**
	 * Every action triggers the same settings check; the event itself is not read.
	 */
	public void actionPerformed(ActionEvent e) {
		// only switch the mode if it is enabled in the settings
		if (actionContext.context.getSettings().getMode().isEnabled()) {
			actionContext.context.setMode(3);
		}

	}
}
