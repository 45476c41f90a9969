/*
 * Runs on the event thread after a load: reports completion, refreshes host buttons, notifies the
 * host, moves the caret to the top, collects the forms of an HTML document and takes focus.
 */
package norrirex.shoppinglist;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

class LoadFinisher implements Runnable {
   final Browser browser;
   LoadFinisher(Browser b) { browser = b; }
   public void run() {
      browser.host.showStatus(Messages.getString("browserDoneMss"));
      browser.host.updateButtons();
      browser.host.pageLoaded();
      browser.setCaretPosition(0);
      Document doc = browser.getDocument();
      if (doc instanceof HTMLDocument) {
         browser.collectForms(
            ((HTMLDocument) doc).getDefaultRootElement(),
            null);
      }
      browser.requestFocus();
   }
}
