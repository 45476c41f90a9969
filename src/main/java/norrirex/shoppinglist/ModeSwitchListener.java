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
		// only switch the mode (chapters or categories) of a cookbook that is open
		if (actionContext.frame.getRecipePane().getListView().getCookbook().isCookbookOpen()) {
			actionContext.frame.getRecipePane().getListView().toggleCookbookLock();
		}

	}
}
