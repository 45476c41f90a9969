package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

/**
 * The software update check: asks the vendor's update service whether a version newer than this
 * one is out and, when there is one, offers its download page.
 * The reply's first line is NEW_VERSION or UP_TO_DATE, then the newest version and, for a new
 * version, its download address.
 */
class SoftwareUpdateCheck implements Runnable {

	private String newestVersion = null;
	private String downloadUrl = null;

	/** Asks the update service; true when a newer version than this one is out. */
	boolean isNewVersionAvailable() throws IOException {
		HttpPageFetcher http = new HttpPageFetcher();
		String status = http.post(ServerUrls.getServiceUrl(),
				"action=checkSoftwareUpdate&version=" + URLEncoder.encode(ShoppingList.version, "UTF-8"));
		BufferedReader body = new BufferedReader(new StringReader(http.getBody()));
		newestVersion = body.readLine();
		downloadUrl = body.readLine();
		return "NEW_VERSION".equals(status);
	}

	public void run() {
		try {
			if (isNewVersionAvailable()) {
				String url = downloadUrl == null || downloadUrl.trim().equals("")
						? ShoppingList.websiteUrl + "/downloadNow.html" : downloadUrl.trim();
				FileUtils.showLinkDialog(null,
						FileUtils.replace(Messages.getString("newSoftwareVersionMss"), "$", newestVersion),
						Messages.getString("softwareUpdateTitle"), Messages.getString("goToDownloadPageButton"), url,
						"Software update: error opening browser");
			}
		} catch (IOException e) {
			// no answer: the check is made again at the next start
			e.printStackTrace();
		}
	}
}
