/*
 * Sends one HTTP GET carrying the edition name, a fixed version string and, when it is not empty,
 * the tracking code, each URL-encoded as UTF-8. Any failure is only printed.
 */
package norrirex.shoppinglist;

import java.net.URLEncoder;

class NewInstallPing implements Runnable {

  public void run() {
      HttpPageFetcher pager = new HttpPageFetcher();
    try {
      String str = "http://www.grocery-lists.example/newInst.txt?edition=" + 
		URLEncoder.encode(Edition.getProductName(), "UTF-8") +
		"&version=" +
		URLEncoder.encode("4_0", "UTF-8");
	String trackingCode = ShoppingList.getTrackingCode();
	if ( !trackingCode.equals( "") )
		str += "&track=" + URLEncoder.encode( trackingCode, "UTF-8");
      pager.get(str);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
