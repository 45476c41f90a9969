package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;
import javax.swing.SwingUtilities;

import stubs.server.StandInServer;

/**
 * Works the program's dialogs from the test thread as a person would (the dialogs run in a thread
 * of their own or on the event thread), and sets up an installed data folder and the stand-in
 * server.
 */
class DialogDriver {

	/** An installed data folder, with the settings of a fresh install. */
	static File installedDataFolder() throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		Properties installation = new Properties();
		installation.setProperty("currentInstallationVersion", "4.0.11");
		installation.setProperty("currency", "USD");
		installation.store(new FileOutputStream(new File(data, "installationPreferences")), null);
		Files.write(new File(AppInstaller.appSupportFolder, "dataFolder.txt").toPath(), data.getPath().getBytes("UTF-8"));
		AppInstaller.getDataFolder();
		return data;
	}

	/** A data folder whose settings are chosen but whose bundled data the start copies (no wizard). */
	static File freshInstall() throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		Properties installation = new Properties();
		installation.setProperty("currency", "USD");
		installation.setProperty("languages", "en");
		installation.setProperty("SLLanguage", "en");
		installation.setProperty("unit", "US");
		installation.setProperty("importMode", "1");
		installation.store(new FileOutputStream(new File(data, "installationPreferences")), null);
		new File(AppInstaller.appSupportFolder).mkdirs();
		Files.write(new File(AppInstaller.appSupportFolder, "dataFolder.txt").toPath(), data.getPath().getBytes("UTF-8"));
		return data;
	}

	/** The stand-in server, which the program reaches as its HTTP and HTTPS proxy. */
	static File startStandIn() throws Exception {
		File dir = Files.createTempDirectory("standin").toFile();
		StandInServer server = new StandInServer(dir);
		server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("javax.net.ssl.trustStore", server.trustStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.TLS_PASSWORD);
		return dir;
	}

	/** Waits for a showing window whose labels, or title for a dialog, hold the words. */
	static Window waitFor(final String words) throws Exception {
		final Window[] found = { null };
		for (int i = 0; i < 150 && found[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && ((w instanceof Dialog ? ((Dialog) w).getTitle() : "") + text(w)).contains(words))
						found[0] = w;
			});
		}
		if (found[0] == null)
			throw new AssertionError("No dialog shows " + words);
		// show() posts the window-shown event, on which JOptionPane clears its value, before it
		// lets the tree lock go: a click queued after that is not undone
		synchronized (found[0].getTreeLock()) {
			return found[0];
		}
	}

	/** The texts of the labels. */
	static String text(Component c) {
		String text = c instanceof JLabel ? ((JLabel) c).getText() + "\n" : "";
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				text += text(child);
		return text;
	}

	/** Types into the editable text fields and areas in their order, as many as there are texts. */
	static void type(Window w, String... texts) throws Exception {
		List<JTextComponent> fields = new ArrayList<JTextComponent>();
		collect(w, fields);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
		});
	}

	private static void collect(Component c, List<JTextComponent> fields) {
		if (c instanceof JTextComponent && ((JTextComponent) c).isEditable())
			fields.add((JTextComponent) c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, fields);
	}

	/** Clicks the button; what it opens may block the event thread, so the click is queued. */
	static void click(Component c, String button) {
		AbstractButton found = find(c, button);
		// a pane that is still being built gets its buttons a moment later
		for (int i = 0; i < 100 && found == null; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			found = find(c, button);
		}
		if (found == null)
			throw new AssertionError("No button " + button);
		final AbstractButton b = found;
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Clicks the button of a dialog that it closes, then waits until the code after it has run. */
	static void answer(Window w, String button) throws Exception {
		click(w, button);
		for (int i = 0; i < 100 && w.isShowing(); i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Clicks the button at once, on this thread; false when there is none. */
	static boolean clickNow(Component c, String button) {
		AbstractButton b = find(c, button);
		if (b != null)
			b.doClick();
		return b != null;
	}

	/** The first component of the type in c, c itself included. */
	static Component find(Component c, Class type) {
		if (type.isInstance(c))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static AbstractButton find(Component c, String button) {
		if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton b = find(child, button);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Runs the code in a thread of its own: a modal dialog blocks the thread that shows it. */
	static Thread inBackground(Runnable code) {
		Thread thread = new Thread(code);
		thread.start();
		return thread;
	}
}
