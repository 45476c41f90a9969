/*
 * Loads a URL through the editor's own setPage when run on the event thread; an IOException is
 * reported to the host and ends the load through finishLoading.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.net.URL;

class PageSetter implements Runnable {
   final URL url;
   final Browser browser;
   PageSetter(Browser b, URL u) {
      browser = b;
      url = u;
   }
   public void run() {
      try {
         browser.setPageDirectly(url);
      } catch (IOException ioe) {
         ioe.printStackTrace();
         System.out.println("exception in setPageInterval run");
         browser.host.showStatus(Messages.getString("browserLoadFailed1Mss") + url.toString() + Messages.getString("browserLoadFailed2Mss"));
         browser.loadThread = null;
         browser.finishLoading();
      }
   }
}
