package norrirex.shoppinglist;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button of a window (recipe window, export preview): closes it.
 */
class CloseButtonAction implements ActionListener {

	private final Window window;

	CloseButtonAction(Window window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.dispose();
	}
}
