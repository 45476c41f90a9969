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
		// Only activation navigates. Pointer enter and exit events are ignored.
		if (e.getEventType() != javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) return;
		// Anchor links go to the link handler and leave the history and forward stacks untouched.
		if (browser.isAnchorLink(e.getURL().toString()))
		{
			Browser.getLinkHandler(browser).open(e.getURL());
			return;
		}
		// The current page is kept as a string before it is pushed onto the history.
		if (Browser.getCurrent(browser) instanceof String)
			Browser.setCurrent(browser, (String) Browser.getCurrent(browser));
		else Browser.setCurrent(browser, Browser.getCurrent(browser).toString());
		if (Browser.getCurrent(browser) != null)
			Browser.getHistory(browser).push(Browser.getCurrent(browser));
		Browser.setCurrentEvent(browser, e);
		// A new navigation clears the forward stack, as in a browser.
		Browser.getForward(browser).clear();
		if (e instanceof HTMLFrameHyperlinkEvent)
		{
			HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
			((HTMLDocument) browser.getDocument()).processHTMLFrameHyperlinkEvent(evt);
			// Frame links are handled inside the frameset. The page is shown only if no frame is
			// active or there is no target.
			if (!Browser.isFrameActive(browser) || Browser.getFrameTarget(browser) == null)
				Browser.showPage(browser);
		}
		else
		{
			try
			{
				// With a fresh, empty document, setPage finds no current page and always loads,
				// even for the same URL.
				javax.swing.text.Document doc = browser.getEditorKit().createDefaultDocument();
				browser.setDocument(doc);
				browser.setPage(e.getURL());
			}
			catch (Throwable t)
			{
				// Load failures are only printed. The history changes made above remain.
				t.printStackTrace();
			}
		}
	}
}
