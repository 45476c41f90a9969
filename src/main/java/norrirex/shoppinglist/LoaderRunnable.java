package norrirex.shoppinglist;

import java.io.IOException;

/**
 * Loads the page of a PageLoader on the event thread.
 */
class LoaderRunnable implements Runnable {
   final PageLoader loader;
   LoaderRunnable(PageLoader l) { loader = l; }
   public void run() {
      try {
         // Failure clears the loading state and finishes the load, the same way PageSetter does.
         loader.browser.setPageDirectly(loader.url);
      } catch (IOException ioe) {
         ioe.printStackTrace();
         System.out.println("exception in PageLoader run");
         loader.browser.host.showStatus(Messages.getString("browserLoadFailed1Mss") + loader.url.toString()+
              Messages.getString("browserLoadFailed2Mss"));
         loader.browser.loadThread = null; // update GUI state on way out
         loader.browser.finishLoading(); // update GUI
      }
   }
}
