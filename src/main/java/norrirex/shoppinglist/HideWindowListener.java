/*
 * Action listener that hides the given PopupDialog each time an action fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener implements ActionListener {
	private final PopupDialog window;

	HideWindowListener(PopupDialog window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent ae){
		window.hide();
	}

}
