/*
 * Follows activated hyperlinks in a Browser pane while keeping its back and forward history. Links
 * to downloadable files go to the browser's link handler. For any other link, the page being left
 * is pushed onto the history, the forward stack is cleared, and the target is loaded. Frame links
 * are loaded through the HTML document; other links replace the pane's document and set its page.
 */
package norrirex.shoppinglist;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

class HyperlinkNavigator implements HyperlinkListener
{
	private final Browser browser;

	HyperlinkNavigator(Browser browser)
	{
		this.browser = browser;
	}
	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		if (e.getEventType() != javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) return;
		// Files the browser does not show go to the host; the history and forward stacks stay untouched.
		if (browser.isDownloadable(e.getURL().toString()))
		{
			Browser.getLinkHandler(browser).download(e.getURL());
			return;
		}
		// The page being left, as a string, becomes the referer of the next request.
		if (Browser.getCurrent(browser) instanceof String)
			Browser.setCurrent(browser, (String) Browser.getCurrent(browser));
		else Browser.setCurrent(browser, Browser.getCurrent(browser).toString());
		if (Browser.getCurrent(browser) != null)
			Browser.getHistory(browser).push(Browser.getCurrent(browser));
		Browser.setCurrentEvent(browser, e);
		// A new navigation makes the forward entries meaningless, so they are dropped just as a
		// browser does.
		Browser.getForward(browser).clear();
		if (e instanceof HTMLFrameHyperlinkEvent)
		{
			HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
			((HTMLDocument) browser.getDocument()).processHTMLFrameHyperlinkEvent(evt);
			// After the frame document has handled the event, the whole page is shown when no
			// frame is active or no frame target is set.
			if (!Browser.isFrameActive(browser) || Browser.getFrameTarget(browser) == null)
				Browser.showPage(browser);
		}
		else
		{
			try
			{
				// An empty default document replaces the old one before the URL is loaded. Any
				// failure while loading is only printed.
				javax.swing.text.Document doc = browser.getEditorKit().createDefaultDocument();
				browser.setDocument(doc);
				browser.setPage(e.getURL());
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	}
}
