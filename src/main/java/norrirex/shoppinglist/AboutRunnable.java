package norrirex.shoppinglist;

/**
 * The Mac application menu's About, on the event thread: shows the About window.
 */
class AboutRunnable implements Runnable {
	private final MacApplicationHandler handler;

	AboutRunnable(MacApplicationHandler handler) {
		this.handler = handler;
	}

	public void run() {
		new AboutDialog("about").setVisible(true);
	}
}
