/*
 * Creates and disposes a splash window, then parses the data file. Any exception thrown inside the
 * try block is printed, not passed on.
 */
package norrirex.shoppinglist;

class StartupTask implements Runnable {
	StartupTask() {
	}

	public void run() {
		new SplashWindow(ShoppingList.getMainFrame(), ShoppingList.getConfig().getLocale(), 0).dispose();
		try {
			ShoppingList.getMainFrame();
			EntryParser.parse(ShoppingList.getDataFile());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
