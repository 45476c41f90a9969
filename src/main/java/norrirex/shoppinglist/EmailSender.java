package norrirex.shoppinglist;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends an e-mail through the SMTP server of the settings (SMTPServer, serverPort, 465 meaning
 * SSL, authentication), from emailFrom, in the encoding of the settings. An HTML message can
 * carry images that it shows inline (cid:id). The message is sent by a MailSendTask on a thread
 * of its own; the caller waits for it and gets its failure.
 */
public class EmailSender {

	/** How long the sender waits for the server, in milliseconds. */
	static final long timeout = 60000;

	/**
	 * @param images files shown by the HTML message, with their file names and content ids (null
	 *            for none)
	 * @param debug the mail session prints its talk with the server
	 */
	public static void send(String to, String subject, String text, boolean html, File[] images,
			String[] imageNames, String[] imageIds, boolean debug) throws MessagingException {
		String encoding = ShoppingList.getProperty("encoding");
		boolean ssl = ShoppingList.getProperty("serverPort").equals("465");
		Properties properties = new Properties();
		String protocol = ssl ? "smtps" : "smtp";
		properties.setProperty("mail." + protocol + ".host", ShoppingList.getProperty("SMTPServer"));
		properties.setProperty("mail." + protocol + ".port", ShoppingList.getProperty("serverPort"));
		properties.setProperty("mail." + protocol + ".auth", ShoppingList.getProperty("authentication"));
		properties.setProperty("mail." + protocol + ".connectiontimeout", String.valueOf(timeout));
		properties.setProperty("mail." + protocol + ".timeout", String.valueOf(timeout));
		Session session = Session.getInstance(properties);
		session.setDebug(debug);

		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(ShoppingList.getProperty("emailFrom")));
		message.setRecipients(MimeMessage.RecipientType.TO, InternetAddress.parse(to, false));
		message.setSubject(subject, encoding);
		message.setSentDate(new Date());
		String type = html ? "html" : "plain";
		if (images == null || images.length == 0) {
			message.setText(text, encoding, type);
		} else {
			Multipart related = new MimeMultipart("related");
			MimeBodyPart body = new MimeBodyPart();
			body.setText(text, encoding, type);
			related.addBodyPart(body);
			for (int i = 0; i < images.length; i++) {
				MimeBodyPart image = new MimeBodyPart();
				image.setDataHandler(new DataHandler(new FileDataSource(images[i])));
				image.setFileName(imageNames[i]);
				image.setContentID("<" + imageIds[i] + ">");
				image.setDisposition(MimeBodyPart.INLINE);
				related.addBodyPart(image);
			}
			message.setContent(related);
		}

		Transport transport = session.getTransport(protocol);
		Thread sender = new Thread(new MailSendTask(transport, message));
		MailThreadHolder.setThread(sender);
		sender.start();
		try {
			sender.join(timeout);
		} catch (InterruptedException e) {
		}
		Exception failure;
		synchronized (MailThreadHolder.class) {
			if (MailThreadHolder.getThread() == sender) {
				MailThreadHolder.setThread(null);
				throw new MessagingException(Messages.getString("errorDuringSendingMss"));
			}
			failure = MailThreadHolder.getException();
		}
		if (failure instanceof MessagingException)
			throw (MessagingException) failure;
		if (failure != null)
			throw new MessagingException(failure.toString(), failure);
		// The next message is offered to the same recipient (EmailPanel).
		ShoppingList.setProperty("emailTo", to);
	}
}
