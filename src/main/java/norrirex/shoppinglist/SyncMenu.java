package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The Sync menu of the main window: synchronize now, choose what is synchronized (Controller),
 * undo the last sync, send everything again (reset), stop synchronizing on this computer
 * (disable), and the online account (create or edit it, change its e-mail and password). The
 * menu is out of reach while the main window is locked for an edit.
 */
public class SyncMenu extends JMenu implements StateListener, ActionListener, MenuListener {

	private final JMenuItem syncNowItem = item("syncNowButton");
	private final JMenuItem setupItem = item("syncSetupItem");
	private final JMenuItem undoItem = item("undoSyncItem");
	private final JMenuItem resetItem = item("resetSyncItem");
	private final JMenuItem disableItem = item("disableSyncItem");
	private final JMenuItem accountItem = item("accountItem");
	private final JMenuItem updateLoginItem = item("updateLoginInfoTitle");

	public SyncMenu(String title) {
		super(title);
		add(syncNowItem);
		add(setupItem);
		addSeparator();
		add(undoItem);
		add(resetItem);
		add(disableItem);
		addSeparator();
		add(accountItem);
		add(updateLoginItem);
		addMenuListener(this);
		WindowRegistry.stateNotifier.addListener(this);
	}

	private JMenuItem item(String key) {
		JMenuItem item = new JMenuItem(Messages.getString(key));
		item.addActionListener(this);
		return item;
	}

	public void actionPerformed(ActionEvent e) {
		SyncManager manager = ShoppingList.getSyncManager();
		Object source = e.getSource();
		if (source == syncNowItem)
			manager.doSync();
		else if (source == setupItem) {
			if (manager.checkAccount())
				new Controller(manager).setVisible(true);
		} else if (source == undoItem) {
			if (!SyncManager.undoSync())
				FileUtils.showMessage(Messages.getString("undoSyncFailedMss"));
		} else if (source == resetItem) {
			// the records of the account are read once the account is checked
			if (manager.checkAccount())
				manager.resetSync();
		} else if (source == disableItem)
			manager.disableSync();
		else if (source == accountItem)
			ShoppingList.getMainPane().getRecipePane().getListView().createDbAccount();
		else if (source == updateLoginItem)
			new UpdateLoginDialog();
	}

	/** What there is to undo, reset or disable is looked at each time the menu opens. */
	public void menuSelected(MenuEvent e) {
		boolean hasAccount = ShoppingList.getSyncManager().hasAccountFile();
		undoItem.setEnabled(SyncManager.hasUndoData());
		resetItem.setEnabled(hasAccount);
		disableItem.setEnabled(hasAccount);
		updateLoginItem.setEnabled(ShoppingList.getProperty("DBcontId") != null);
		// the items of the menu bar (Log In to Another Account) follow the account too
		ShoppingList.getMainPane().updateActions();
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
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
