package norrirex.shoppinglist;

import java.io.StringWriter;

import javax.swing.JOptionPane;

/**
 * Opens the program's web site in the browser; a failure is told to the user.
 */
class WebLinkOpener {

	WebLinkOpener() {
		StringWriter out = new StringWriter();
		StringWriter err = new StringWriter();
		if (!FileUtils.openBrowser(ShoppingList.websiteUrl, out, err) && !err.toString().equals("")) {
			System.err.println(err.toString());
			JOptionPane.showMessageDialog(null, Messages.getString("errorOpeningBrowserMss"));
		}
	}
}
