package norrirex.shoppinglist;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hides a window (Escape or Shortcut+W), keeping it to be shown again.
 */
class HideWindowAction extends AbstractAction {
	private final Window window;

	HideWindowAction(Window window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.setVisible(false);
	}
}
