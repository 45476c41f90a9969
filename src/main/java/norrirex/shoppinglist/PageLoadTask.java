package norrirex.shoppinglist;

/**
 * Loads the page of a PageLoaderTask on the event thread, as LoaderRunnable does for a PageLoader:
 * PageLoaderTask2 loads it, and ends the load when it fails.
 */
class PageLoadTask implements Runnable {
   final PageLoaderTask loader;
   PageLoadTask(PageLoaderTask l) { loader = l; }
   public void run() {
      new PageLoaderTask2(PageLoaderTask.getBrowser(loader), loader.url).run();
   }
}
