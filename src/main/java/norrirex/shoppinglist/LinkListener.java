/*
 * Handles activated links in the browser pane: downloadable targets go to the host, and other
 * links become the new current page, with the old one recorded as referrer and pushed on the back
 * stack.
 */
package norrirex.shoppinglist;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

class LinkListener implements HyperlinkListener {
   final Browser browser;
   LinkListener(Browser b) { browser = b; }
      public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent event)
      {
         // Hover enter and exit events are ignored.
         if (event.getEventType() == javax.swing.event.HyperlinkEvent
               .EventType.ACTIVATED)
         {
            if (browser.isDownloadable(event.getURL().toString())) {
               browser.host.download(event.getURL());                  
            } else {
               // String entries are used as they are; an event entry gives its toString form.
               if (browser.currentPage instanceof String) {
                  browser.referrer = (String)browser.currentPage;
               } else if (browser.currentPage != null) {
                  browser.referrer = browser.currentPage.toString();
               }   
               if (browser.currentPage != null) {
               browser.backStack.push(browser.currentPage);
               }
               browser.currentPage = event;
               // Following a new link discards forward history.
               browser.forwardStack.clear();
               if (event instanceof HTMLFrameHyperlinkEvent) {
                  HTMLFrameHyperlinkEvent htmlhl = (HTMLFrameHyperlinkEvent)
                  event;
                  ((HTMLDocument) browser
                        .getDocument()).processHTMLFrameHyperlinkEvent(htmlhl);
                  // Finishes here unless a threaded load is running, which finishes on its own.
                  if (!browser.threaded || (browser.loadThread == null)) {
                        browser.finishLoading();
                  }
               } else {
                  try {
                     // A fresh document, then the browser's setPage, which routes through loadUrl.
                     browser.setDocument(browser.getEditorKit()
                           .createDefaultDocument());
                     browser.setPage(event.getURL());
                  } catch (Throwable t) {
                     t.printStackTrace();
                  }
               }
            }   
         }
      }
}
