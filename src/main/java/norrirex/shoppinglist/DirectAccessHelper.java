package norrirex.shoppinglist;

/**
 * The Direct Access toolbar's Buy now button (SimpleActionListener): the licence key request, as
 * Help > Buy now opens it.
 */
class DirectAccessHelper {

	static void show() {
		new LicenseRegistrationDialog(ShoppingList.getMainFrame());
	}
}
