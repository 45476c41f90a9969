package norrirex.shoppinglist;

import javax.swing.JFrame;

/**
 * Restores the main window to the normal, non-iconified frame state.
 */
class DeferredUpdate implements Runnable {
	private final MacApplicationHandler macApplicationHandler;

	DeferredUpdate(MacApplicationHandler macApplicationHandler) {
		this.macApplicationHandler = macApplicationHandler;
	}

	public void run() {
		macApplicationHandler.mainWindow.setFrameState(JFrame.NORMAL);
	}
}
