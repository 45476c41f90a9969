/*
 * Asks the service to send a user's login details. It first checks the email minimally, then posts
 * the address, locale and product code, and maps the server's one-word reply to a dialog outcome.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

class AccountInfoRequestListener implements ActionListener {

	private final LoginAccountDialog dialog;

	AccountInfoRequestListener(LoginAccountDialog owner) {
		this.dialog = owner;
	}

	public void actionPerformed(ActionEvent evt) {

		String action;

		HttpPageFetcher fetcher = new HttpPageFetcher();

		// Only checks for an @ sign, so "a@" passes; on failure the dialog stays open so the
		// address can be corrected.
		if (dialog.getEmailField().getText().indexOf("@") == -1) {
			JOptionPane.showMessageDialog(this.dialog, Messages.getString("invalidEmailWarning")); //$NON-NLS-1$
			return;
		}

		/*************************************************
		 *			  Envoi de la demande
		 *************************************************/
		try {

			String parameters = "email=" + URLEncoder.encode(this.dialog.getEmailField().getText(), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			parameters += "&messageLocale=" + Messages.getString("locale"); //$NON-NLS-1$ //$NON-NLS-2$
			parameters += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			// The body is form-encoded: action=sendLoginInfo first, then the email, locale and
			// edition parameters joined with &.
			action = fetcher.post(ServerUrls.getServiceUrl(), "action=" + URLEncoder.encode("sendLoginInfo", "UTF-8") + "&" + parameters); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		} catch (Exception e) {
			// Any failure while encoding or posting closes the dialog and reports a connection
			// problem instead of reading a reply.
			e.printStackTrace();
			this.dialog.dispose();
			JOptionPane.showMessageDialog(this.dialog, Messages.getString("internetConnectionFailedMss")); //$NON-NLS-1$
			return;
		}

		if ("FAILED".equals(action)) { //$NON-NLS-1$
			this.dialog.dispose();
			fetcher.notifyIfNonEmpty();
			return;
		}

		// An unknown address leaves the dialog open, unlike the other replies; a reply matching
		// none of the four strings does nothing at all.
		if ("UNKNOWN".equals(action)) { //$NON-NLS-1$
			JOptionPane.showMessageDialog(this.dialog, Messages.getString("unknownEmailWarning")); //$NON-NLS-1$
			return;
		}

		if ("SQL_ERROR".equals(action)) { //$NON-NLS-1$
			this.dialog.dispose();
			JOptionPane.showMessageDialog(this.dialog, Messages.getString("SQLErrorWarning")); //$NON-NLS-1$
			return;
		}

		if ("SUCCESSFUL".equals(action)) { //$NON-NLS-1$
			this.dialog.dispose();
			JOptionPane.showMessageDialog(this.dialog, Messages.getString("accountInfoSentMss")); //$NON-NLS-1$
			return;
		}
	}
}
