package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * From the main window: Sync > Choose What Is Synchronized sets up the account through the
 * server's dialog, the template record is synchronized and sent with Synchronize Now (a list another
 * computer put on the account is taken, and after that computer sent it back unchanged a change
 * here goes up, with no question); when another computer of the account and this one both changed
 * the list, both changes meet in the conflict dialog; Sync > Undo Last Synchronization brings back
 * the list as it was before, and Send All Data Again sends the unchanged template again.
 */
public class SyncMenuTest {

	@Test
	public void theTemplateIsSyncedFromTheSyncMenuTwoComputersChangesMeetAndTheSyncIsUndone() throws Exception {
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
		// the row's name field loses the focus to the mouse click on its button
		JFormattedTextField name = Controller.getFields((Controller) setup)[0];
		SwingUtilities.invokeAndWait(() -> name.dispatchEvent(new FocusEvent(name, FocusEvent.FOCUS_LOST)));
		DialogDriver.click(setup, Messages.getString("synchronizeButtonText"));
		for (int i = 0; i < 100 && Controller.getLinkedItems((Controller) setup)[0] == null; i++)
			Thread.sleep(100);
		// another computer puts a list on the account first: this fresh one takes it without asking
		Template first = (Template) ShoppingList.getActionHandler().getShoppingList().copyDeep();
		first.getCategory(0).getItem(2).setQuantityAdded(true);
		sendListFromAnotherComputer(first);
		DialogDriver.answer(setup, Messages.getString("syncNowButton"));
		assertFalse(setup.isShowing());
		assertTrue(Files.walk(server.toPath()).anyMatch(p -> p.endsWith("SL.xml")));
		Template list = ShoppingList.getActionHandler().getShoppingList();
		assertTrue(list.getCategory(0).getItem(2).isQuantityAdded());

		// the other computer sends the list back as it got it: a change made here goes up unasked
		sendListFromAnotherComputer(list);
		list.getCategory(0).getItem(2).setQuantityAdded(false);
		ShoppingList.getActionHandler().autoSave();
		DialogDriver.click(sync.getPopupMenu(), Messages.getString("syncNowButton"));
		SwingUtilities.invokeAndWait(() -> { });
		// no conflict dialog holds the sync up
		for (int i = 0; i < 200 && ShoppingList.getMainFrame().getCursor().getType() != Cursor.DEFAULT_CURSOR; i++)
			Thread.sleep(100);
		assertEquals(Cursor.DEFAULT_CURSOR, ShoppingList.getMainFrame().getCursor().getType());

		// another computer of the account and this one each put an item on the list between syncs
		Template theirs = (Template) list.copyDeep();
		theirs.getCategory(0).getItem(1).setQuantityAdded(true);
		sendListFromAnotherComputer(theirs);
		list.getCategory(0).getItem(0).setQuantityAdded(true);
		ShoppingList.getActionHandler().autoSave();
		DialogDriver.click(sync.getPopupMenu(), Messages.getString("syncNowButton"));
		Window conflict = DialogDriver.waitFor(Messages.getString("localVersionPrompt"));
		DialogDriver.answer(conflict, Messages.getString("SLSyncMergeButton"));
		// the sync goes on (progress dialogs, sending back) until it gives the cursor back
		for (int i = 0; i < 200 && ShoppingList.getMainFrame().getCursor().getType() != Cursor.DEFAULT_CURSOR; i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
		list = ShoppingList.getActionHandler().getShoppingList();
		assertTrue(list.getCategory(0).getItem(0).isQuantityAdded());
		assertTrue(list.getCategory(0).getItem(1).isQuantityAdded());
		// and shown
		assertTrue(DialogDriver.text(ShoppingList.getMainFrame()).contains(MessageFormat.format(Messages.getString("shoppingListSummary"), "2")));

		// undo brings back the list as it was before the sync
		assertTrue(SyncManager.hasUndoData());
		DialogDriver.click(sync.getPopupMenu(), Messages.getString("undoSyncItem"));
		for (int i = 0; i < 100 && SyncManager.hasUndoData(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
		list = ShoppingList.getActionHandler().getShoppingList();
		assertTrue(list.getCategory(0).getItem(0).isQuantityAdded());
		assertFalse(list.getCategory(0).getItem(1).isQuantityAdded());

		// Send All Data Again sends the template too, though it has not changed here
		File template = Files.walk(server.toPath()).filter(p -> p.toString().endsWith(".snctem")).findFirst().get().toFile();
		assertTrue(template.delete());
		DialogDriver.click(sync.getPopupMenu(), Messages.getString("resetSyncItem"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("confirmResetSyncMss")), UIManager.getString("OptionPane.okButtonText"));
		for (int i = 0; i < 200 && !template.exists(); i++)
			Thread.sleep(100);
		assertTrue(template.exists());
	}

	/** A second computer signs in to the account and sends the list as its change, as the program does. */
	private static void sendListFromAnotherComputer(Template list) throws Exception {
		String url = new HttpPageFetcher().get("http://www.sync-server.example/syncURL.txt");
		HttpPageFetcher computer = new HttpPageFetcher();
		String account = computer.post(url, "action=login&email=ann%40example.org&pss=secret&computerName=Hall");
		String user = "<user_sync_id>" + between(account, "<account_syncid>", "<") + "</user_sync_id><user_password>secret"
				+ "</user_password><user_comp_id>" + between(account, "<account_compid>", "<") + "</user_comp_id>";
		String reply = computer.post(url, "action=doSync&syncId=" + between(account, "<account_syncid>", "<")
				+ "&pss=secret&compId=" + between(account, "<account_compid>", "<"));
		String document = "<sync><user_data>" + user + "<user_sync_nb>" + between(reply, "syncNb=\"", "\"")
				+ "</user_sync_nb></user_data><record><record_data>" + between(reply, "<sync><record>", "<record_index>")
				+ "</record_data><record_index><item><item_name>SL.xml</item_name><item_data>"
				+ FileUtils.escapeXml(ShoppingListXml.toXmlString(list, ShoppingListXml.buildItemMap(list)))
				+ "</item_data></item></record_index></record></sync>";
		HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		ZipOutputStream zip = new ZipOutputStream(put.getOutputStream());
		zip.putNextEntry(new ZipEntry("syncBack"));
		zip.write(document.getBytes("UTF-8"));
		zip.close();
		assertEquals(200, put.getResponseCode());
		assertTrue(new Scanner(put.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<record_id>"));
	}

	private static String between(String text, String start, String end) {
		int from = text.indexOf(start) + start.length();
		return text.substring(from, text.indexOf(end, from));
	}
}
