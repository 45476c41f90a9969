/*
 * Runnable that loads a URL into a Browser. On IOException it prints the trace, shows a failure
 * message around the URL in the status bar, clears the browser's loader thread and finishes
 * loading.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.net.URL;

class PageLoaderTask2 implements Runnable {
	private final Browser page;
	private final URL url;
  
	PageLoaderTask2(final Browser page, final URL url) {
		this.page = page;
		this.url = url;
	}
  
	public void run() {
		try {
			Browser.loadPage(page,url);
		} catch(IOException ioe) {
			ioe.printStackTrace();
			System.out.println("exception in setPageInterval run");
			Browser.getStatusBar(page).showStatus(Messages.getString("browserLoadFailed1Mss")+url.toString()+Messages.getString("browserLoadFailed2Mss"));
			Thread currentLoader = null;
			Browser.setLoaderThread(page, currentLoader);
			Browser.finishLoading(page);
		}  
	}
}
