/*
 * Drives the account dialogs from the test thread while each dialog runs on a background thread
 * started by DialogDriver.inBackground, then checks the DB* properties that ShoppingList keeps.
 * setUp prepares an installed data folder, starts the server whose folder it keeps in standIn, and
 * registers two accounts by posting straight to the service URL, so every test has accounts to log
 * in to. Each test finds a window by its localized title, types, clicks, answers each message box
 * with OK, and joins the dialog thread for up to ten seconds before asserting. All tests share the
 * ShoppingList properties, so some clear DBcontId first.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

/** The online account, created, logged in to, changed and its login sent, through the stand-in server. */
public class AccountTest {

	/**
	 * Folder of the server started in setUp; the forgotten-login test reads the mails written into
	 * its outbox subfolder.
	 */
	private static File standIn;

	/**
	 * Runs once for the whole class, so both accounts exist before any test and are shared by all
	 * of them; the server must be running before openAccount posts to it.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		DialogDriver.installedDataFolder();
		standIn = DialogDriver.startStandIn();
		// accounts opened earlier, on the web site
		openAccount("ann@example.org");
		openAccount("cid@example.org");
	}

	/**
	 * Registers an account with the password secret by posting the createAccount action, with the
	 * email URL-encoded; setUp fails unless the reply is exactly SUCCESSFUL.
	 */
	private static void openAccount(String email) throws Exception {
		assertEquals("SUCCESSFUL", new HttpPageFetcher().post(ServerUrls.getServiceUrl(),
				"action=createAccount&email=" + URLEncoder.encode(email, "UTF-8") + "&pss=secret"));
	}

	/**
	 * Fills the open login dialog with email and password, clicks its login button and closes with
	 * OK the message box titled by the localized text of the answer key. The dialog stays open
	 * after a refused login, so the helper can be called again on the same window.
	 */
	private static void logIn(String email, String password, String answer) throws Exception {
		Window login = DialogDriver.waitFor(Messages.getString("loginAccountTitle"));
		DialogDriver.type(login, email, password);
		DialogDriver.click(login, Messages.getString("loginButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString(answer)), "OK");
	}

	@Test
	public void logInThenChangeTheEmailAndPassword() throws Exception {
		// Cleared so the null check after the wrong password shows that the refused login stored
		// no container id, rather than finding one left by another test.
		ShoppingList.removeProperty("DBcontId");
		Thread dialog = DialogDriver.inBackground(() -> new LoginAccountDialog());
		logIn("ann@example.org", "wrong", "incorrectLoginInfoWarning");
		assertNull(ShoppingList.getProperty("DBcontId"));
		logIn("ann@example.org", "secret", "loginSuccessfulMss");
		// join does not fail on timeout; the assertions below then catch a dialog that did not
		// finish within ten seconds.
		dialog.join(10000);
		assertNotNull(ShoppingList.getProperty("DBcontId"));
		assertEquals("false", ShoppingList.getProperty("isRandomDBAccount"));

		dialog = DialogDriver.inBackground(() -> new UpdateLoginDialog());
		Window update = DialogDriver.waitFor(Messages.getString("updateLoginInfoTitle"));
		// The first two values are the current login and the last two the new one.
		DialogDriver.type(update, "ann@example.org", "secret", "ann@example.net", "newSecret");
		DialogDriver.click(update, Messages.getString("updateAccountButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("updateAccountSuccessfulMss")), "OK");
		dialog.join(10000);
		// Both new values must be stored locally once the server accepted the change.
		assertEquals("ann@example.net", ShoppingList.getProperty("DBemail"));
		assertEquals("newSecret", ShoppingList.getProperty("DBpassword"));
	}

	@Test
	public void createAnAccountFromTheLoginDialog() throws Exception {
		ShoppingList.removeProperty("DBcontId");
		Thread dialog = DialogDriver.inBackground(() -> new LoginAccountDialog(false, false));
		DialogDriver.click(DialogDriver.waitFor(Messages.getString("loginAccountTitle")), Messages.getString("createAccountButton"));
		Window account = DialogDriver.waitFor(Messages.getString("accountTitle"));
		// The first user name is refused; the retries below retype only the first two fields, so
		// the password and name typed here stay.
		DialogDriver.type(account, "dee", "dee@example.org", "pw", "Dee");
		DialogDriver.click(account, Messages.getString("createAccountButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("invalidUsernameWarning")), "OK");
		// A valid user name, but with the email of an account made in setUp, so the server reports
		// the login as existing.
		DialogDriver.type(account, "dee_1", "cid@example.org");
		DialogDriver.click(account, Messages.getString("createAccountButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("existsLoginInfoWarning")), "OK");
		DialogDriver.type(account, "dee_1", "dee@example.org");
		DialogDriver.click(account, Messages.getString("createAccountButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("createAccountSuccessfulMss")), "OK");
		dialog.join(10000);
		assertEquals("dee@example.org", ShoppingList.getProperty("DBemail"));
		assertEquals("false", ShoppingList.getProperty("isRandomDBAccount"));
	}

	@Test
	public void createAccountWhileLoggedInMakesANewAccount() throws Exception {
		Thread dialog = DialogDriver.inBackground(() -> new LoginAccountDialog());
		logIn("cid@example.org", "secret", "loginSuccessfulMss");
		dialog.join(10000);
		// Kept to show that creating an account while logged in yields a different container id
		// rather than reusing the current one.
		String cid = ShoppingList.getProperty("DBcontId");
		dialog = DialogDriver.inBackground(() -> new LoginAccountDialog());
		DialogDriver.click(DialogDriver.waitFor(Messages.getString("loginAccountTitle")), Messages.getString("createAccountButton"));
		Window account = DialogDriver.waitFor(Messages.getString("accountTitle"));
		DialogDriver.type(account, "eve_1", "eve@example.org", "pw", "Eve");
		DialogDriver.click(account, Messages.getString("createAccountButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("createAccountSuccessfulMss")), "OK");
		dialog.join(10000);
		assertNotEquals(cid, ShoppingList.getProperty("DBcontId"));
		assertEquals("eve@example.org", ShoppingList.getProperty("DBemail"));
	}

	@Test
	public void forgottenLoginIsSentOnlyToAKnownAddress() throws Exception {
		Thread dialog = DialogDriver.inBackground(() -> new LoginAccountDialog());
		Window login = DialogDriver.waitFor(Messages.getString("loginAccountTitle"));
		// An address with no account gets a warning, and the dialog stays open for a second try.
		DialogDriver.type(login, "bob@example.org");
		DialogDriver.click(login, Messages.getString("sendLoginInfoButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("unknownEmailWarning")), "OK");
		DialogDriver.type(login, "cid@example.org");
		DialogDriver.click(login, Messages.getString("sendLoginInfoButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("accountInfoSentMss")), "OK");
		dialog.join(10000);
		// Exactly one file must be in the outbox, ending in -login.txt, so the unknown address
		// sent nothing; File.list returns null when the folder does not exist, which assertNotNull
		// reports.
		String[] mails = new File(standIn, "outbox").list();
		assertNotNull(mails);
		assertTrue(mails.length == 1 && mails[0].endsWith("-login.txt"));
	}
}
