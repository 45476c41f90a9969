package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click anywhere in the cooking view gives the focus back to the view, so that its keys (arrows,
 * paging, close) work again.
 */
class ClickFocusListener extends MouseAdapter {

	private final CookingViewDialog dialog;

	ClickFocusListener(CookingViewDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e) {
		dialog.getContentPane().requestFocus();
	}
}
