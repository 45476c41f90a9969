/*
 * Opens the main window, marks the first item of the current list as added, and points the SMTP
 * settings at a local test server. It then presses the preview's send button, fills and confirms
 * the mail dialog, and checks that the recipient, subject, text and item name reached the server.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

/** The preview of the main window's list tab sends the list by e-mail through the SMTP server of the settings. */
public class ListMailTest {

	@Test
	public void theSendButtonOfThePreviewMailsTheList() throws Exception {
		ShoppingListTabTest.openTheMainWindow();
		// An added item gives the mailed list some content to check at the end.
		ShoppingList.getCurrentList().getCategory(0).getItem(0).setQuantityAdded(true);
		EmailSenderTest.SmtpServer server = new EmailSenderTest.SmtpServer(false);
		ShoppingList.setProperty("SMTPServer", "127.0.0.1");
		// The port comes from the test server's own socket, which is only known at run time.
		ShoppingList.setProperty("serverPort", String.valueOf(server.socket.getLocalPort()));
		ShoppingList.setProperty("emailFrom", "cook@example.org");
		ShoppingList.setProperty("emailTo", "friend@example.org");

		ShoppingListCardPanel card = ShoppingList.getMainPane().getShoppingListPane();
		DialogDriver.click(card, Messages.getString("previewSendButton"));
		Window w = DialogDriver.waitFor(Messages.getString("sendShoppingListEmailTitle"));
		// The three texts fill the dialog's recipient, subject and message fields, in that order.
		DialogDriver.type(w, "friend@example.org", "Our list", "Please buy these.");
		DialogDriver.answer(w, Messages.getString("sendButton"));
		server.join(5000);

		String got = server.got.toString();
		assertTrue(got, got.contains("RCPT TO:<friend@example.org>"));
		assertTrue(got, got.contains("Subject: Our list"));
		assertTrue(got, got.contains("Please buy these."));
		// The item name is looked for between ">" and "<", as element text of a markup body.
		assertTrue(got, got.contains(">" + ShoppingList.getCurrentList().getCategory(0).getItem(0).getName() + "<"));
	}
}
