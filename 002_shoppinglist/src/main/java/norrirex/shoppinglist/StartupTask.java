package norrirex.shoppinglist;

class StartupTask implements Runnable {
	StartupTask() {
	}

	public void run() {
		// The splash window is created and disposed before the data file is parsed.
		new SplashWindow(ShoppingList.getFrame(), ShoppingList.getConfig().getLocale(), 0).dispose();
		try {
			ShoppingList.getFrame();
			// A parse failure is printed and not rethrown.
			EntryParser.parse(ShoppingList.getDataFile());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
