package norrirex.shoppinglist;

import java.io.IOException;
import java.net.URL;

/**
 * A request to the program's web service that may take a while (the online recipe index): while
 * it runs, the status bar shows its message and a busy bar.
 */
public class ProgressHttpRequest extends HttpPageFetcher {

	/** The status level of the message, the one of the progress of background work. */
	private static final int LEVEL = 10;

	private final String message;

	public ProgressHttpRequest(String message) {
		this.message = message;
	}

	public String post(URL url, String parameters) throws IOException {
		ShoppingList.showMessage(message, true, LEVEL);
		try {
			return super.post(url, parameters);
		} finally {
			ShoppingList.hideProgress(LEVEL);
		}
	}
}
