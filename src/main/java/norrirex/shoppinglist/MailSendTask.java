/*
 * Connects the given transport to the SMTP server and port named in the application properties,
 * sends the message to all its recipients and closes the connection. When the authentication
 * property is "true", the stored username and decoded password are passed; otherwise null
 * credentials are used. Failures are printed and, if this thread is the one registered in
 * MailThreadHolder, recorded there. The finally block closes any connection still open and clears
 * the registered thread.
 */
package norrirex.shoppinglist;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

class MailSendTask implements Runnable {

	private final Transport transport;

	private final MimeMessage message;

	MailSendTask(Transport transport, MimeMessage message) {
		this.transport = transport;
		this.message = message;
	}

	public void run() {
		try {
			// A non-numeric serverPort makes parseInt throw, and that lands in the catch below
			// like any send failure.
			if (ShoppingList.getProperty("authentication").equals("true")) { //$NON-NLS-1$ //$NON-NLS-2$

				/*****************************************
				 *		 Serveur avec identification
				 *****************************************/
				this.transport.connect(ShoppingList.getProperty("SMTPServer"), //$NON-NLS-1$
						Integer.parseInt(ShoppingList.getProperty("serverPort")), //$NON-NLS-1$
						ShoppingList.getProperty("authenticationUsername"), //$NON-NLS-1$
						EmailPreferencesPanel.decodePassword(ShoppingList.getProperty("authenticationPassword"))); //$NON-NLS-1$
				this.message.saveChanges();

			}
			else {
				/*****************************************
				 *		Serveur sans identification
				 *****************************************/
				this.transport.connect(ShoppingList.getProperty("SMTPServer"), //$NON-NLS-1$
						Integer.parseInt(ShoppingList.getProperty("serverPort")), //$NON-NLS-1$
						null,
						null);
				this.message.saveChanges();
			}

			/*****************************************
			 *				Envoi le message
			 *****************************************/
			this.transport.sendMessage(this.message, this.message.getAllRecipients());

			this.transport.close();
		} catch (Exception e) {

			e.printStackTrace();

			/*****************************************
			 *	Indique la raison de l'erreur
			 *****************************************/
			if (MailThreadHolder.getThread() == Thread.currentThread()) {
				// The thread check keeps a task that is no longer the registered one from
				// overwriting the recorded error.
				MailThreadHolder.setException(e);
			}
		} finally {

			if (this.transport.isConnected()) {
				try {
					this.transport.close();
				} catch (MessagingException e) {
					e.printStackTrace();
				}
			}

			/*****************************************
			 *	Annule le thread
			 *****************************************/
			if (MailThreadHolder.getThread() == Thread.currentThread()) {
				MailThreadHolder.setThread(null);
			}
		}
	}
}
