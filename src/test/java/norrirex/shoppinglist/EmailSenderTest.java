/*
 * A one-connection SMTP server thread on a loopback port stands in for the mail server. Each test
 * builds it before setting serverPort and calling EmailSender.send, then joins it and searches
 * what it recorded. The server socket is bound in the constructor, so the sender's connection
 * waits in the backlog even before accept runs.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.mail.MessagingException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A message goes out through the SMTP server of the settings (here a small one on loopback),
 * an HTML one with its images inline; a server that refuses the recipient is reported to the
 * caller.
 */
public class EmailSenderTest {

	/** Takes one message; answers 550 to the recipient when refuse is set. Keeps what it got. */
	static class SmtpServer extends Thread {
		final ServerSocket socket;
		final boolean refuse;
		/**
		 * The server thread writes this and the test reads it after join has seen the thread end.
		 */
		final StringBuilder got = new StringBuilder();

		SmtpServer(boolean refuse) throws Exception {
			// Port 0 lets the system pick a free port, which is read back through getLocalPort.
			this.socket = new ServerSocket(0);
			this.refuse = refuse;
			start();
		}

		public void run() {
			try (Socket s = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				// The 220 greeting must come first, because an SMTP client waits for it before its
				// first command.
				out.print("220 test\r\n");
				out.flush();
				for (String line; (line = in.readLine()) != null;) {
					got.append(line).append('\n');
					String command = line.toUpperCase();
					if (command.startsWith("DATA")) {
						out.print("354 go\r\n");
						out.flush();
						// Message lines up to the lone dot also go into the record, so headers and
						// body text can be checked.
						while (!(line = in.readLine()).equals("."))
							got.append(line).append('\n');
						out.print("250 kept\r\n");
					} else if (command.startsWith("QUIT")) {
						out.print("221 bye\r\n");
						out.flush();
						return;
					} else if (command.startsWith("RCPT") && refuse)
						out.print("550 no such user\r\n");
					else
						out.print("250 ok\r\n");
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@BeforeClass
	public static void installed() throws Exception {
		DialogDriver.installedDataFolder();
		ShoppingList.setProperty("SMTPServer", "127.0.0.1");
		ShoppingList.setProperty("emailFrom", "cook@example.org");
	}

	@Test
	public void htmlMailWithAnImageReachesTheServer() throws Exception {
		SmtpServer server = new SmtpServer(false);
		ShoppingList.setProperty("serverPort", String.valueOf(server.socket.getLocalPort()));
		File image = Files.createTempFile("cake", ".png").toFile();
		Files.write(image.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });

		// The cid in the HTML matches the content id img0 given for the image, which is expected
		// to go out as a multipart/related part.
		EmailSender.send("friend@example.org", "Apple cake", "<p>Bake it <img src=\"cid:img0\"></p>", true,
				new File[] { image }, new String[] { "cake.png" }, new String[] { "img0" }, false);
		// The server ends after QUIT, so the join waits for the whole exchange.
		server.join(5000);

		String got = server.got.toString();
		assertTrue(got, got.contains("MAIL FROM:<cook@example.org>"));
		assertTrue(got, got.contains("RCPT TO:<friend@example.org>"));
		assertTrue(got, got.contains("Subject: Apple cake"));
		assertTrue(got, got.contains("multipart/related"));
		assertTrue(got, got.contains("Content-ID: <img0>"));
		assertTrue(got, got.contains("Bake it"));
		// Sending also stores the recipient in the emailTo property.
		assertEquals("friend@example.org", ShoppingList.getProperty("emailTo"));
	}

	@Test
	public void aRefusedRecipientIsReported() throws Exception {
		SmtpServer server = new SmtpServer(true);
		ShoppingList.setProperty("serverPort", String.valueOf(server.socket.getLocalPort()));
		try {
			EmailSender.send("nobody@example.org", "List", "2 apples", false, null, null, null, false);
			fail();
		} catch (MessagingException e) {
		}
		assertTrue(server.got.toString().contains("RCPT TO:<nobody@example.org>"));
	}
}
