package norrirex.shoppinglist;

/**
 * A file opened from the Finder, on the event thread: the handler opens it by its kind.
 */
class OpenFileRunnable implements Runnable {
	private final MacApplicationHandler handler;
	private final String filename;

	OpenFileRunnable(MacApplicationHandler handler, String filename) {
		this.handler = handler;
		this.filename = filename;
	}

	public void run() {
		handler.openFile(filename);
	}
}
