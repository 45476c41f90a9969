package norrirex.shoppinglist;

import javax.swing.JMenu;

/**
 * The Sync menu of the main window. Its items are the sync package's; the menu is out of reach
 * while the main window is locked for an edit.
 */
public class SyncMenu extends JMenu implements StateListener {

	public SyncMenu(String title) {
		super(title);
		WindowRegistry.stateNotifier.addListener(this);
	}

	public void onOpen() {
	}

	public void onSelect(int index) {
	}

	public void onClose() {
		setEnabled(false);
	}

	public void onRefresh() {
		setEnabled(true);
	}
}
