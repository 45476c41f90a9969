/*
 * Posts an account update to the service URL, carrying the old and new email and password, the
 * message locale and the edition code, and then acts on the one-word reply. A connection failure,
 * FAILED or SQL_ERROR closes the dialog. EMPTY, INCORRECT and EXISTS only show a warning and leave
 * the dialog open for correction. SUCCESSFUL stores the returned account details in the properties
 * and saves them, and any other reply does nothing.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

class UpdateAccountListener implements ActionListener {
	private final UpdateLoginDialog dialog;

	UpdateAccountListener(UpdateLoginDialog updateLoginDialog) {
		dialog = updateLoginDialog;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		HttpPageFetcher httppagefetcher = new HttpPageFetcher();
		String s;
		try {
			String contIdQuery = "oldemail="
				+ URLEncoder.encode(
					UpdateLoginDialog.getEmailField(dialog).getText(),
					"UTF-8")
				+ "&oldpss="
				+ URLEncoder.encode(
					UpdateLoginDialog.getPasswordField(dialog)
					.getText().trim(),
					"UTF-8");
			contIdQuery += "&newemail="
				+ URLEncoder.encode(
					UpdateLoginDialog.getNewEmailField(dialog)
					.getText(),
					"UTF-8")
				+ "&newpss="
				+ URLEncoder.encode(
					UpdateLoginDialog.getNewPasswordField(dialog)
					.getText(),
					"UTF-8");
			contIdQuery += "&messageLocale="
				+ Messages.getString("locale");
			contIdQuery += "&editionLetter="
				+ URLEncoder.encode(Edition.getProductCode(), "UTF-8");

			String query = "action=" + URLEncoder.encode("updateAccount",
				"UTF-8") + "&" +
				contIdQuery;
			s = httppagefetcher.post(
				ServerUrls.getServiceUrl(), query);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			dialog.dispose();
			JOptionPane.
				showMessageDialog(dialog,
						Messages.getString("internetConnectionFailedMss"));
			return;
		}
		// Replies are compared as exact strings, so a reply with extra whitespace matches none of
		// the branches.
		if ("FAILED".equals(s)) {
			dialog.dispose();
			httppagefetcher.notifyIfNonEmpty();
			return;
		}
		if ("EMPTY".equals(s)) {
			JOptionPane.
				showMessageDialog(dialog,
						Messages.getString("emptyLoginInfoWarning"));
			return;
		}
		if ("INCORRECT".equals(s)) {
			JOptionPane.
				showMessageDialog(dialog,
						Messages.getString("incorrectLoginInfoWarning"));
			return;
		}
		if ("SQL_ERROR".equals(s)) {
			dialog.dispose();
			JOptionPane.
				showMessageDialog(dialog,
						Messages.getString("SQLErrorWarning"));
			return;
		}
		if ("EXISTS".equals(s)) {
			JOptionPane.
				showMessageDialog(dialog,
						Messages.getString("existsLoginInfoWarning"));
			return;
		}
		if ("SUCCESSFUL".equals(s)) {
			dialog.dispose();
			try {
				// The body must hold at least three lines, in order: contact id, email and
				// password, each trimmed before it is stored.
				BufferedReader bufferedreader = new BufferedReader(new StringReader(
					httppagefetcher.getBody()));
				ShoppingList.setProperty("isRandomDBAccount",
							 "false");
				ShoppingList.setProperty("DBcontId", 
							 bufferedreader.readLine().trim());
				ShoppingList.setProperty("DBemail",
							 bufferedreader.readLine().trim());
				ShoppingList.setProperty("DBpassword",
							 bufferedreader.readLine().trim());
				bufferedreader.close();
				// Saving runs only after all three values are set. An IOException while reading
				// skips the save, but the success message still appears.
				ShoppingList.saveProperties();
			}
			catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
			JOptionPane.
				showMessageDialog(dialog,
						Messages.getString(
				"updateAccountSuccessfulMss"));
			return;
		}
	}
}
