package norrirex.shoppinglist;

/**
 * The address of the program's web service. One script answers every request of the online
 * recipe database, the account and the grocery list upload; the "action" parameter of each
 * request says what it asks for.
 */
public class ServerUrls {

	private static final String serviceUrl = ShoppingList.websiteUrl + "/service";

	public static String getServiceUrl() {
		return serviceUrl;
	}
}
