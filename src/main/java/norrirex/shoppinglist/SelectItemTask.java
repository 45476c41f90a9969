/*
 * Sends a "select" action to the barcode lookup URL as one POST when run, adding the panel's bar
 * list index, the message locale, the current list's language and the edition code. The response
 * is not read.
 */
package norrirex.shoppinglist;

import java.net.URLEncoder;

/**
 * SelectItemTask: posts the given selection to the server.
 */
class SelectItemTask implements Runnable {

	// selection data appended to the query
	private final String productsList;

	// Enclosing class
	private final BarcodeSearchPanel panel;

	SelectItemTask (BarcodeSearchPanel panel, String productsList) {

		this.panel					= panel;
		this.productsList	= productsList;

	}
	
	public void run () {
		
		try {
			
			HttpPageFetcher comm = new HttpPageFetcher ();

			// productsList is inserted without encoding, so it must already be a URL-encoded query
			// fragment, such as "a=1&b=2".
			String query = "action="
					+ URLEncoder.encode ("select", "UTF-8") 
					+ "&" + productsList 
					+ "&index=" + URLEncoder.encode (panel.barList.index, "UTF-8") 
					+ "&locale=" + URLEncoder.encode (Messages.getString ("locale"), "UTF-8") 
					+ "&SLLocale=" + URLEncoder.encode (panel.owner.getCurrentList ().getLocale ().getLanguage (), "UTF-8") + "&editionLetter="
					+ URLEncoder.encode (Edition.getProductCode (), "UTF-8");

			// Any exception thrown while building the query or posting is caught below and only
			// printed, so a failed selection never reaches the caller.
			comm.post (BarcodeSearchPanel.getLookupUrl (), query);

		}

		catch (Exception e) { e.printStackTrace (); }
		
	}
	
}
