package norrirex.shoppinglist;

/**
 * The Mac application menu's Quit, on the event thread: the main window asks whether to quit
 * (unsaved work), and the answer becomes the handler's quitApproved.
 */
class QuitRunnable implements Runnable {
	private final MacApplicationHandler handler;

	QuitRunnable(MacApplicationHandler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.quitApproved = handler.mainWindow.confirmQuit();
	}
}
