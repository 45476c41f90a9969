package norrirex.shoppinglist;

import java.io.StringWriter;

/**
 * Actions that several menus, buttons and dialogs start.
 */
public class Actions {

	/** The web page where a licence is bought. */
	private static final String purchaseUrl = ShoppingList.websiteUrl + "/buyNow.html";

	/**
	 * Opens the licence purchase page in the web browser; when the browser cannot be opened, the
	 * error is printed.
	 */
	public static void showLicensePurchase() {
		StringWriter out = new StringWriter();
		StringWriter err = new StringWriter();
		if (!FileUtils.openBrowser(purchaseUrl, out, err)) {
			System.err.println("Buy now: error opening browser");
			System.err.println(err.toString());
		}
	}

	/** What the Help menu's StaticActionListener starts: the licence purchase. */
	public static void execute() {
		showLicensePurchase();
	}
}
