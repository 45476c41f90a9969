package norrirex.shoppinglist;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * A selection made or cleared in the browser page changes what can be copied: the host's buttons
 * are brought up to date.
 */
class BrowserCaretListener implements CaretListener {
	private final Browser browser;

	BrowserCaretListener(Browser browser) {
		this.browser = browser;
	}

	public void caretUpdate(CaretEvent e) {
		browser.host.updateButtons();
	}
}
