package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.text.Normalizer;
import java.util.Locale;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers shared by the whole program: files and folders in the data folder, text, XML, icons
 * from the Images folder of the class path, buttons, the standard dialogs and the web browser.
 */
public class FileUtils {

// Files and folders

	/**
	 * Makes a folder that the program just created usable by every user of the computer.
	 */
	public static void initDirectory(File folder) {
		folder.setReadable(true, false);
		folder.setWritable(true, false);
		folder.setExecutable(true, false);
	}

	/**
	 * Readies a file for writing: creates its missing parent folders and the file itself, and
	 * makes it readable and writable by every user.
	 */
	public static void prepareFile(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
			initDirectory(parent);
		}
		file.createNewFile();
		file.setReadable(true, false);
		file.setWritable(true, false);
	}

	/** Writes the stream to the file, replacing its contents. The stream is not closed. */
	public static void copyToFile(InputStream in, File file) throws IOException {
		prepareFile(file);
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	/** Writes the file's contents to the stream, which stays open. */
	public static void copyToStream(File file, OutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			copy(in, out);
		} finally {
			in.close();
		}
	}

	public static void copyFile(File source, File destination) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			copyToFile(in, destination);
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
	}

	/** Prints the text of the file to the stream. */
	public static void printFile(File file, PrintStream out) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				out.println(line);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Opens the reply of a connection as UTF-8 text. With showProgress, a progress monitor with
	 * the message pops up over parent while a long reply is read.
	 */
	public static BufferedReader openReader(URLConnection connection, boolean showProgress, Component parent,
			String message) throws IOException {
		InputStream in = connection.getInputStream();
		if (showProgress) {
			ProgressMonitorInputStream monitored = new ProgressMonitorInputStream(parent, message, in);
			if (connection.getContentLength() > 0) {
				monitored.getProgressMonitor().setMaximum(connection.getContentLength());
			}
			in = monitored;
		}
		return new BufferedReader(new InputStreamReader(in, "UTF-8"));
	}

// Text

	/**
	 * Splits the text at each separator. Empty fields are kept, so "a||b" gives "a", "", "b";
	 * an empty or null text gives no field at all.
	 */
	public static String[] split(String text, char separator) {
		if (text == null || text.length() == 0) {
			return new String[0];
		}
		Vector fields = new Vector();
		int start = 0;
		for (int i = text.indexOf(separator); i != -1; i = text.indexOf(separator, start)) {
			fields.add(text.substring(start, i));
			start = i + 1;
		}
		fields.add(text.substring(start));
		return (String[]) fields.toArray(new String[fields.size()]);
	}

	/** Splits a search pattern into its words, at any run of white space. */
	public static String[] splitWords(String text) {
		String trimmed = text.trim();
		return trimmed.length() == 0 ? new String[0] : trimmed.split("\\s+");
	}

	/** Replaces every occurrence of the character, e.g. a '$' placeholder, by the text. */
	public static String replace(String text, char c, String replacement) {
		return replace(text, String.valueOf(c), replacement);
	}

	/** Replaces every occurrence of the marker, e.g. "$1", by the text. */
	public static String replace(String text, String marker, String replacement) {
		StringBuffer result = new StringBuffer();
		int start = 0;
		for (int i = text.indexOf(marker); i != -1; i = text.indexOf(marker, start)) {
			result.append(text.substring(start, i)).append(replacement);
			start = i + marker.length();
		}
		return result.append(text.substring(start)).toString();
	}

	/** Removes every occurrence of the character. */
	public static String stripChar(String text, char c) {
		return replace(text, c, "");
	}

	/** The text after the first occurrence of the character, or the whole text without it. */
	public static String substringAfter(String text, char c) {
		return text.substring(text.indexOf(c) + 1);
	}

	/** Folds the text for searching: lower case, accents removed ("Crème" gives "creme"). */
	public static String normalize(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
				.toLowerCase();
	}

	public static boolean matches(String text, String regex) {
		return text.matches(regex);
	}

	/** Reads a locale written by Locale.toString(), such as "fr" or "en_US". */
	public static Locale parseLocale(String name) {
		if (name == null) {
			return null;
		}
		String[] parts = name.split("_", 3);
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
	}

	/** The hash that protects a locked cookbook; -1 stands for no password. */
	public static int hashPassword(String password) {
		return password.hashCode();
	}

	/** The image as JPEG data in MIME base64 text, in lines of 76 characters. */
	public static String encodeImage(BufferedImage image) throws IOException, MessagingException {
		ByteArrayOutputStream encoded = new ByteArrayOutputStream();
		OutputStream out = MimeUtility.encode(encoded, "base64");
		ImageIO.write(image, "JPEG", out);
		out.close();
		return encoded.toString("US-ASCII");
	}

// XML

	public static String escapeXml(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': result.append("&amp;"); break;
			case '<': result.append("&lt;"); break;
			case '>': result.append("&gt;"); break;
			case '"': result.append("&quot;"); break;
			case '\'': result.append("&apos;"); break;
			default: result.append(c);
			}
		}
		return result.toString();
	}

	/** The text of the first child element with the name, or "" when there is none. */
	public static String getChildText(Node node, String name) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && ((Element) child).getTagName().equals(name)) {
				return child.getTextContent();
			}
		}
		return "";
	}

// Icons and buttons

	/** An image of the Images folder on the class path, or null when it is missing. */
	public static ImageIcon loadIcon(String name) {
		URL url = ClassLoader.getSystemResource("Images/" + name);
		if (url == null) {
			System.err.println("Missing image: Images/" + name);
			return null;
		}
		return new ImageIcon(url);
	}

	public static ImageIcon loadIcon(String name, int size) {
		return loadIcon(name, size, size);
	}

	public static ImageIcon loadIcon(String name, int width, int height) {
		ImageIcon icon = loadIcon(name);
		if (icon == null) {
			return null;
		}
		return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	/** A tool bar button for the action, with the text under its icon. */
	public static JButton createButton(Action action, String text) {
		JButton button = new JButton(action);
		button.setText(text);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		return button;
	}

	/** As above, with a fixed width so that the bar does not move when the text changes. */
	public static JButton createButton(Action action, String text, int width) {
		JButton button = createButton(action, text);
		Dimension size = new Dimension(width, button.getPreferredSize().height);
		button.setPreferredSize(size);
		button.setMinimumSize(size);
		button.setMaximumSize(size);
		return button;
	}

	/** A button with the text under the icon. */
	public static JButton createButton(Icon icon, String text) {
		JButton button = new JButton(text, icon);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		return button;
	}

	public static JButton createButton(Icon icon, String text, String toolTip) {
		JButton button = createButton(icon, text);
		button.setToolTipText(toolTip);
		return button;
	}

	public static JButton createButton(Icon icon, String text, String toolTip, int mnemonic) {
		JButton button = createButton(icon, text, toolTip);
		button.setMnemonic(mnemonic);
		return button;
	}

// Dialogs

	public static void showMessage(String message) {
		showMessage(null, message);
	}

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, ShoppingList.appName, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(String message) {
		JOptionPane.showMessageDialog(null, message, ShoppingList.appName, JOptionPane.WARNING_MESSAGE);
	}

	public static void showError(String message) {
		JOptionPane.showMessageDialog(null, message, ShoppingList.appName, JOptionPane.ERROR_MESSAGE);
	}

	/** Asks with OK and Cancel; true for OK. */
	public static boolean confirm(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, ShoppingList.appName,
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	/** Asks with Yes and No; true for Yes. */
	public static boolean askYesNo(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, ShoppingList.appName,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * Shows the message with a button that opens the web page at url, and an OK button. When the
	 * browser cannot be opened, logMessage and the error are printed.
	 */
	public static void showLinkDialog(Component parent, String message, String title, String buttonText,
			String url, String logMessage) {
		Object[] options = { buttonText, UIManager.getString("OptionPane.okButtonText") };
		int choice = JOptionPane.showOptionDialog(parent, message, title == null ? ShoppingList.appName : title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		if (choice == 0) {
			StringWriter out = new StringWriter();
			StringWriter err = new StringWriter();
			if (!openBrowser(url, out, err)) {
				System.err.println(logMessage);
				System.err.println(err.toString());
			}
		}
	}

// Web browser

	public static boolean openBrowser(File file, Writer out, Writer err) {
		return openBrowser(file.toURI().toString(), out, err);
	}

	/**
	 * Opens the address in the system's web browser. What the browser command prints goes to out
	 * and err; false when the command failed.
	 */
	public static boolean openBrowser(String url, Writer out, Writer err) {
		String os = System.getProperty("os.name").toLowerCase();
		String[] command;
		if (os.startsWith("mac")) {
			command = new String[] { "open", url };
		} else if (os.startsWith("windows")) {
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		} else {
			command = new String[] { "xdg-open", url };
		}
		try {
			Process process = Runtime.getRuntime().exec(command);
			process.getOutputStream().close();
			int status = process.waitFor();
			copyAvailable(process.getInputStream(), out);
			copyAvailable(process.getErrorStream(), err);
			return status == 0;
		} catch (Exception e) {
			try {
				err.write(e.toString());
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			return false;
		}
	}

	/** Writes what the stream holds now, without waiting for more, and closes it. */
	private static void copyAvailable(InputStream in, Writer out) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n = in.available(); n > 0; n = in.available()) {
			int read = in.read(buffer, 0, Math.min(n, buffer.length));
			if (read == -1) {
				break;
			}
			bytes.write(buffer, 0, read);
		}
		in.close();
		out.write(bytes.toString());
	}

	private static void copy(InputStream in, Writer out) throws IOException {
		InputStreamReader reader = new InputStreamReader(in);
		char[] buffer = new char[1024];
		for (int n = reader.read(buffer); n != -1; n = reader.read(buffer)) {
			out.write(buffer, 0, n);
		}
		reader.close();
	}
}
