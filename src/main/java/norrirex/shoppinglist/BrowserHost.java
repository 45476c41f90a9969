package norrirex.shoppinglist;

import java.awt.Dimension;
import java.net.URL;

/**
 * What a {@link Browser} needs from the panel that shows it: a status line, an address box,
 * buttons that follow the history and the loading state, and somewhere to send the files that it
 * downloads instead of showing them.
 */
public interface BrowserHost {

	Dimension getMinimumBrowserSize();

	/** Shows a status message. May be called from the page loading thread. */
	void showStatus(String message);

	/** Shows the address of the page being loaded. May be called from the page loading thread. */
	void showAddress(String address);

	/** Takes a file that the browser does not show (a recipe file, see Browser.isDownloadable). */
	void download(URL url);

	/** Brings the back, forward and stop buttons up to date with the browser. */
	void updateButtons();

	/** Called on the event thread once a page is loaded. */
	void pageLoaded();
}
