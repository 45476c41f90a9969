package norrirex.shoppinglist;

import javax.swing.JFrame;

/**
 * The Mac application menu's Preferences: restores the main window to the normal, non-iconified
 * frame state and opens the preferences dialog.
 */
class DeferredUpdate implements Runnable {
	private final MacApplicationHandler macApplicationHandler;

	DeferredUpdate(MacApplicationHandler macApplicationHandler) {
		this.macApplicationHandler = macApplicationHandler;
	}

	public void run() {
		macApplicationHandler.mainWindow.setFrameState(JFrame.NORMAL);
		ShoppingList.getPreferencesDialog().showTab(0);
	}
}
