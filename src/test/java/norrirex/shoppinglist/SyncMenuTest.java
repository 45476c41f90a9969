package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;

import org.junit.Test;

/**
 * J26 from the main window: Sync > Choose What Is Synchronized sets up the account through the
 * server's dialog, the template record is synchronized and sent with Synchronize Now; Sync > Undo
 * Last Synchronization takes the last sync back.
 */
public class SyncMenuTest {

	@Test
	public void theTemplateIsSyncedFromTheSyncMenuAndTheSyncUndone() throws Exception {
		DialogDriver.freshInstall();
		File server = DialogDriver.startStandIn();
		ShoppingList.logToFile = false;
		ShoppingList.main(new String[0]);
		for (int i = 0; i < 600 && (ShoppingList.getMainFrame() == null || !ShoppingList.getMainFrame().isShowing()); i++)
			Thread.sleep(100);
		JMenu sync = ShoppingList.getMainWindow().getJMenuBar().getMenu(4);
		assertEquals(Messages.getString("syncMenu"), sync.getText());

		DialogDriver.click(sync.getPopupMenu(), Messages.getString("syncSetupItem"));
		Window account = DialogDriver.waitFor("Computer name");
		DialogDriver.type(account, "ann@example.org", "secret", "Kitchen");
		DialogDriver.answer(account, Messages.getString("OKButton"));
		Window setup = DialogDriver.waitFor(Messages.getString("syncTitle"));
		DialogDriver.click(setup, Messages.getString("synchronizeButtonText"));
		for (int i = 0; i < 100 && Controller.getLinkedItems((Controller) setup)[0] == null; i++)
			Thread.sleep(100);
		DialogDriver.answer(setup, Messages.getString("syncNowButton"));
		assertFalse(setup.isShowing());
		assertTrue(Files.walk(server.toPath()).anyMatch(p -> p.endsWith("SL.xml")));

		assertTrue(SyncManager.hasUndoData());
		DialogDriver.click(sync.getPopupMenu(), Messages.getString("undoSyncItem"));
		for (int i = 0; i < 100 && SyncManager.hasUndoData(); i++)
			Thread.sleep(100);
		assertFalse(SyncManager.hasUndoData());
	}
}
