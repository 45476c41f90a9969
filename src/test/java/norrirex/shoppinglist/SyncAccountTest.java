package norrirex.shoppinglist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sync account is set up through the dialog that the sync server sends (a reply script
 * run by RecipeXmlHandler, SyncRequest and ChoiceDialog), against the stand-in server.
 */
public class SyncAccountTest {

	@BeforeClass
	public static void setUp() throws Exception {
		DialogDriver.installedDataFolder();
		DialogDriver.startStandIn();
		// the sync server is reached by https alone
		System.clearProperty("http.proxyHost");
	}

	/** Types into the text and password fields of the server's dialog, then confirms it. */
	private static void answer(String... texts) throws Exception {
		Window dialog = DialogDriver.waitFor("Computer name");
		List<JTextField> fields = new ArrayList<JTextField>();
		collect(dialog, fields);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
		});
		DialogDriver.answer(dialog, Messages.getString("OKButton"));
	}

	private static void collect(Component c, List<JTextField> fields) {
		if (c instanceof JTextField)
			fields.add((JTextField) c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, fields);
	}

	@Test
	public void accountIsSetUpThroughTheServersDialogAndAWrongPasswordAsksAgain() throws Exception {
		SyncManager manager = ShoppingList.getSyncManager();
		assertFalse(manager.hasAccountFile());
		final boolean[] ok = { false };
		Thread check = DialogDriver.inBackground(() -> ok[0] = manager.checkAccount());
		answer("ann@example.org", "secret", "Kitchen");
		check.join(20000);
		assertTrue(ok[0]);
		assertTrue(manager.hasAccountFile());

		// another computer of the same account: the wrong password brings the dialog back
		manager.unsyncAll();
		check = DialogDriver.inBackground(() -> ok[0] = manager.checkAccount());
		answer("ann@example.org", "wrong", "Laptop");
		// the same dialog again, now telling that the password is not the account's
		answer("ann@example.org", "secret", "Laptop");
		check.join(20000);
		assertTrue(ok[0]);
		assertTrue(manager.hasAccountFile());
	}

	@Test
	public void aPasswordWithAnAmpersandIsReadBackAtTheNextStart() throws Exception {
		SyncManager manager = ShoppingList.getSyncManager();
		manager.unsyncAll();
		Thread check = DialogDriver.inBackground(() -> manager.checkAccount());
		answer("cook@example.org", "salt&pepper", "Kitchen");
		check.join(20000);
		// the next start reads the account from its file, and the server takes its password
		SyncManager next = new SyncManager();
		next.startSync();
		assertNotNull(next.getRecordInfo());
		manager.unsyncAll();
	}

	@Test
	public void disablingSyncForgetsTheAccountOnThisComputer() throws Exception {
		SyncManager manager = ShoppingList.getSyncManager();
		if (!manager.hasAccountFile()) {
			Thread check = DialogDriver.inBackground(() -> manager.checkAccount());
			answer("bob@example.org", "secret", "Kitchen");
			check.join(20000);
		}
		assertTrue(manager.disableSync());
		assertFalse(manager.hasAccountFile());
	}
}
