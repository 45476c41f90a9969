/*
 * Loads a page into a Browser and keeps following it. The first load is queued on the Swing event
 * thread as a PageLoadTask. The loop then loads again each time the browser reports a new URL that
 * differs from the last one loaded. When the loop ends, or an IOException occurs, the task clears
 * the browser's loader thread and reports loading done. Any other exception shows a generic status
 * message and is printed.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;

  /** Main program going through each URL and loading website
  */
  class PageLoaderTask implements Runnable {
    public PageLoaderTask(Browser browser, URL url)
    {
      this.browser = browser;
      this.url = url;
    }

    private final Browser browser;

    static Browser getBrowser(PageLoaderTask task) { return task.browser; }

    URL url;

    public void run() {
      try {
        if (false) {
          throw new IOException(); // keeps the IOException handler below reachable
        }

        // new load
        SwingUtilities.invokeLater(new PageLoadTask(this));

        // keep loading while the browser reports a different URL
        while (Browser.hasNewUrl( browser) == true &&
               !Browser.getCurrentUrl( browser).equals(url)) {
          // more to add
          url = Browser.getCurrentUrl( browser);
          Browser.loadUrl(browser, Browser.getCurrentUrl( browser));

        }

        Browser.setLoaderThread(browser, null);
        Browser.loadingDone(browser);
      }
      catch (IOException ex) {
        ex.printStackTrace();
        System.out.println("exception in second page loader run");
        Browser.getStatusView( browser).showStatus(Messages.getString("browserLoadFailed1Mss") +
                                             url.toString() +
                                             Messages.getString("browserLoadFailed2Mss"));
        Browser.setLoaderThread(browser, null);
        Browser.loadingDone(browser);
      }
      catch (Exception e) { // runtime
        Browser.getStatusView( browser).showStatus(Messages.getString("browserErrorDuringLoadingMss"));
        System.err.println("Error during loading");
        e.printStackTrace();
      }
    }
}
