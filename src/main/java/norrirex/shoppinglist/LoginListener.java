/*
 * Checks a user's account with the service and, on success, stores the returned database
 * credentials. The click builds a form body from the dialog's email and trimmed password, product
 * and edition details, the registration data of a registered copy, and the locale settings. It
 * posts this body with action=checkAccount. The reply is a status word. EMPTY and INCORRECT keep
 * the dialog open for another try. FAILED, SQL_ERROR and SUCCESSFUL close it. Any other word
 * matches no branch, so nothing is shown.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

class LoginListener implements ActionListener {
	private final LoginAccountDialog dialog;
	LoginListener(LoginAccountDialog dialog) { this.dialog=dialog; }

	public void actionPerformed(ActionEvent e) {
		HttpPageFetcher con = new HttpPageFetcher();
		String response;
		try {
			// Field values are URL-encoded as UTF-8, so characters such as & or = in user input
			// stay inside their own field.
			String data = "email=" + URLEncoder.encode(LoginAccountDialog.getEmailField(dialog).getText(), "UTF-8");
			data += "&pss=" + URLEncoder.encode(LoginAccountDialog.getPasswordField(dialog).getText().trim(), "UTF-8");

			data += "&productName=" + URLEncoder.encode(ShoppingList.productName, "UTF-8");
			// The registration number and name stored in the properties are sent only for a
			// registered copy.
			if(ShoppingList.isRegistered())
				data += ("&regNum=" + URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8") + "&name=" + URLEncoder.encode(ShoppingList.getProperty("rName"), "UTF-8"));
			data += "&DBLocale=" + ShoppingList.getDefaultLocale().getLanguage();
			String p = Messages.getString("locale");
			data += "&messageLocale=" + p;
		
			data += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
			// The action parameter goes first, followed by the fields built above, all in one POST
			// body.
			response = con.post(ServerUrls.getServiceUrl(), "action=" + URLEncoder.encode("checkAccount", "UTF-8") + "&" + data);
		} catch(Exception e1) {
			// Any failure while building or sending the request closes the dialog and reports a
			// connection problem.
			e1.printStackTrace();
			dialog.dispose();
			JOptionPane.showMessageDialog(dialog, Messages.getString("internetConnectionFailedMss"));
			return;
		}
		
		if("FAILED".equals(response)) {
			dialog.dispose();
			// FAILED closes the dialog and leaves any notice to the fetcher.
			con.notifyIfNonEmpty();
			return;
		} else if("EMPTY".equals(response)) {
			JOptionPane.showMessageDialog(dialog, Messages.getString("emptyLoginInfoWarning"));
			return;
		} else if("INCORRECT".equals(response)) {
			JOptionPane.showMessageDialog(dialog, Messages.getString("incorrectLoginInfoWarning"));
			return;
		} else if("SQL_ERROR".equals(response)) {
			dialog.dispose();
			JOptionPane.showMessageDialog(dialog, Messages.getString("SQLErrorWarning"));
			return;
		} else if("SUCCESSFUL".equals(response)) {
			dialog.dispose();

			BufferedReader tmp;
			try {
				// On success the body is read as three lines in this order: container id, email,
				// password.
				tmp = new BufferedReader(new StringReader(con.getBody()));
				ShoppingList.setProperty("isRandomDBAccount", "false");
				ShoppingList.setProperty("DBcontId", tmp.readLine().trim());
				ShoppingList.setProperty("DBemail", tmp.readLine().trim());
				ShoppingList.setProperty("DBpassword", tmp.readLine().trim());
				tmp.close();
				// If reading the body throws an IOException, saving is skipped, but the success
				// message below is still shown.
				ShoppingList.saveProperties();
			} catch(IOException e2) {
				e2.printStackTrace();
			}
			
			JOptionPane.showMessageDialog(dialog, Messages.getString("loginSuccessfulMss"));
			return;
		}
    }
}
