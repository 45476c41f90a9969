package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoubleRefreshListener implements ActionListener { 
	private final ActionContext owner;
	DoubleRefreshListener(ActionContext owner) { this.owner=owner; }
	
	/**
	 * Runs function 3 once, and a second time only when repeat refresh is enabled.
	 */
	public void actionPerformed(ActionEvent ae) {
		owner.mainWindow.runFunction(3);
		if(owner.mainWindow.getDocument().getSettings().isRepeatRefresh())
			owner.mainWindow.runFunction(3);
	}
}
