package norrirex.shoppinglist;

import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * Threaded-mode task. The page load runs on the event thread and is waited for; this thread then follows
 * redirects and ends the load.
 */
class PageLoader implements Runnable {
   URL url;
   final Browser browser;
   public PageLoader(Browser b, URL u) {
      browser = b;
      url = u;
   }
   public void run() {
      try {
         // keeps the IOException handler below reachable for the compiler
         if (false) {
            throw (IOException) null;
         }
         SwingUtilities.invokeAndWait(new LoaderRunnable(this));
         // Loops while getStream reports a redirect to a different URL. url tracks the latest
         // target so that a target equal to it stops the loop.
         while (browser.redirected && !browser.redirectUrl.equals(url)) {
            url = browser.redirectUrl;
            browser.loadUrl(browser.redirectUrl);
         }
         browser.loadThread = null; // update GUI state on way out
         browser.finishLoading(); // download is complete, update GUI
      } catch (IOException e) {
         e.printStackTrace();
         System.out.println("exception in second page loader run");
         browser.host.showStatus(Messages.getString("browserLoadFailed1Mss") + url.toString ()+
              Messages.getString("browserLoadFailed2Mss"));
         browser.loadThread = null; // update GUI state on way out
         browser.finishLoading(); // update GUI
      } catch (Exception e) {
         browser.host.showStatus(Messages.getString("browserErrorDuringLoadingMss"));
         System.err.println("Error during loading");
         e.printStackTrace();
      }   
   }
}
