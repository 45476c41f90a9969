/*
 * Creates the application singleton and its database, initializes it, loads data, then shows the
 * main window.
 */
package norrirex.shoppinglist;

class AppStarter implements Runnable {

	public void run() {
		ShoppingList.setInstance(new ShoppingList());
		ShoppingList.setDatabase(new Database());
		ShoppingList.getInstance().init();
		ShoppingList.getInstance().loadData();
		ShoppingList.getMainFrame().setVisible(true);
	}
}
