/*
 * Builds the E-mail page as three titled groups stacked on the panel's grid (server, addresses,
 * message) plus a spacer, and fills every field from ShoppingList properties when it is
 * constructed. save writes each field back to its property and then calls saveProperties once. The
 * password passes through decodePassword on the way in and encodePassword on the way out, so the
 * settings hold only the Base64 form. The SSL box has no property of its own: it is derived from
 * the stored port, and SizeOptionsListener, built with this panel at construction, reaches the box
 * and the port field through the two static accessors at the end.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The E-mail page of the preferences: the SMTP server that MailSendTask connects to (its port,
 * 465 with SSL, and the login), the sender's address, the addresses offered as recipients
 * (EmailPanel), and how messages are written. The password is kept encoded in the settings.
 */
public class EmailPreferencesPanel extends OptionsPanel {

	/** The character sets plain text can be written in ("encoding"). */
	static final String[] encodings = { "UTF-8", "ISO-8859-1", "windows-1252", "x-MacRoman", "UTF-16" };

	private JTextField serverField;
	private JTextField portField;
	private JCheckBox sslBox;
	private JCheckBox authenticationBox;
	private JTextField usernameField;
	private JPasswordField passwordField;
	private JTextField fromField;
	private JTextArea addressesArea;
	private JRadioButton htmlRadio;
	private JRadioButton plainTextRadio;
	private JTextField widthField;
	private JCheckBox includeImageBox;
	private JComboBox encodingCombo;

	public EmailPreferencesPanel() {
		// row is the grid row of the next group; each group takes one row and increments it, so
		// the spacer at the end lands below the last group.
		int row = 0;

		GridBagHelper serverPanel = new GridBagHelper();
		serverPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("SMTPServerTitle")));
		serverField = new FixedWidthTextField(ShoppingList.getProperty("SMTPServer"), 200);
		portField = new FixedWidthTextField(ShoppingList.getProperty("serverPort"), 60);
		sslBox = new JCheckBox(Messages.getString("SSLButton"));
		// The box starts checked only when the stored port is exactly "465"; "587" or "25" leave
		// it unchecked. save stores no SSL setting, so the box is derived again from the port each
		// time the panel is built.
		sslBox.setSelected(ShoppingList.getProperty("serverPort").equals("465"));
		sslBox.addActionListener(new SizeOptionsListener(this));
		authenticationBox = new JCheckBox(Messages.getString("authenticationButton"));
		authenticationBox.setSelected(ShoppingList.getProperty("authentication").equals("true"));
		usernameField = new FixedWidthTextField(ShoppingList.getProperty("authenticationUsername"), 200);
		// The field shows the stored password in clear, decoded from its Base64 form; text that is
		// not valid Base64 makes the decoder throw, and this constructor does not catch it.
		passwordField = new JPasswordField(decodePassword(ShoppingList.getProperty("authenticationPassword")), 15);
		// Both login fields start enabled only when "authentication" is stored as exactly "true".
		usernameField.setEnabled(authenticationBox.isSelected());
		passwordField.setEnabled(authenticationBox.isSelected());
		new CheckBoxEnabler(authenticationBox, usernameField, true);
		new CheckBoxEnabler(authenticationBox, passwordField, true);
		serverPanel.addComponent(new JLabel(Messages.getString("SMTPServerPrompt")), 0, 0, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		serverPanel.addComponent(serverField, 1, 0, 2, 1, 5, 2, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		serverPanel.addComponent(new JLabel(Messages.getString("serverPortPrompt")), 0, 1, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		serverPanel.addComponent(portField, 1, 1, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		serverPanel.addComponent(sslBox, 2, 1, 1, 1, 5, 2, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		serverPanel.addComponent(authenticationBox, 0, 2, 3, 1, 5, 2, 1, 0, GridBagConstraints.HORIZONTAL);
		serverPanel.addComponent(new JLabel(Messages.getString("authenticationUsernamePrompt")), 0, 3, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		serverPanel.addComponent(usernameField, 1, 3, 2, 1, 5, 2, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		serverPanel.addComponent(new JLabel(Messages.getString("authenticationPasswordPrompt")), 0, 4, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		serverPanel.addComponent(passwordField, 1, 4, 2, 1, 5, 2, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponent(serverPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		GridBagHelper addressPanel = new GridBagHelper();
		addressPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("emailAddressesTitle")));
		fromField = new FixedWidthTextField(ShoppingList.getProperty("emailFrom"), 200);
		// The area is three rows high; save stores its text as it stands, untrimmed and with its
		// line breaks.
		addressesArea = new JTextArea(ShoppingList.getProperty("easyAccessEmailAddresses"), 3, 0);
		addressPanel.addComponent(new JLabel(Messages.getString("emailFromPrompt")), 0, 0, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		addressPanel.addComponent(fromField, 1, 0, 1, 1, 5, 2, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addressPanel.addComponent(new JLabel(Messages.getString("easyAccessEmailAddressesPrompt")), 0, 1, 2, 1, 5, 2, 1, 0, GridBagConstraints.HORIZONTAL);
		addressPanel.addComponent(new JScrollPane(addressesArea), 0, 2, 2, 1, 5, 2, 1, 0, GridBagConstraints.BOTH);
		addComponent(addressPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		GridBagHelper messagePanel = new GridBagHelper();
		messagePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("emailMessageTitle")));
		htmlRadio = new JRadioButton(Messages.getString("HTMLButton"));
		plainTextRadio = new JRadioButton(Messages.getString("plainTextButton"));
		ButtonGroup formatGroup = new ButtonGroup();
		formatGroup.add(htmlRadio);
		formatGroup.add(plainTextRadio);
		// Any stored format other than exactly "HTML" selects plain text; save writes back "HTML"
		// or "text".
		if (ShoppingList.getProperty("emailFormat").equals("HTML"))
			htmlRadio.setSelected(true);
		else
			plainTextRadio.setSelected(true);
		widthField = new FixedWidthTextField(ShoppingList.getProperty("emailWidth"), 60);
		includeImageBox = new JCheckBox(Messages.getString("includeImageInEmailButton"));
		includeImageBox.setSelected(ShoppingList.getProperty("includeImageInEmail").equals("true"));
		encodingCombo = new JComboBox(encodings);
		// The combo is not editable, so a stored encoding missing from encodings leaves the first
		// entry, "UTF-8", selected, and save then writes "UTF-8".
		encodingCombo.setSelectedItem(ShoppingList.getProperty("encoding"));
		messagePanel.addComponent(new JLabel(Messages.getString("emailFormatPrompt")), 0, 0, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		messagePanel.addComponent(htmlRadio, 1, 0, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		messagePanel.addComponent(plainTextRadio, 2, 0, 1, 1, 5, 2, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		messagePanel.addComponent(new JLabel(Messages.getString("emailWidthPrompt")), 0, 1, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		messagePanel.addComponent(widthField, 1, 1, 2, 1, 5, 2, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		messagePanel.addComponent(new JLabel(Messages.getString("encodingPrompt")), 0, 2, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		messagePanel.addComponent(encodingCombo, 1, 2, 2, 1, 5, 2, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		messagePanel.addComponent(includeImageBox, 0, 3, 3, 1, 5, 2, 1, 0, GridBagConstraints.HORIZONTAL);
		addComponent(messagePanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		// The empty panel is the only cell with a vertical weight, so it takes any extra height
		// and the three groups stay together at the top.
		addComponent(new JPanel(), 0, row++, 2, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
	}

	public void save() {
		// The server, sender and port are trimmed before storing; the username and password below
		// are stored as typed, spaces included.
		ShoppingList.setProperty("SMTPServer", serverField.getText().trim());
		// MailSendTask reads the port as an int: a port that is not one is not stored.
		try {
			Integer.parseInt(portField.getText().trim());
			ShoppingList.setProperty("serverPort", portField.getText().trim());
		} catch (NumberFormatException e) {}
		ShoppingList.setProperty("authentication", authenticationBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("authenticationUsername", usernameField.getText());
		// The password field gives a char array, which becomes a String before encoding; an empty
		// field is stored as an empty string.
		ShoppingList.setProperty("authenticationPassword", encodePassword(new String(passwordField.getPassword())));
		ShoppingList.setProperty("emailFrom", fromField.getText().trim());
		ShoppingList.setProperty("easyAccessEmailAddresses", addressesArea.getText());
		ShoppingList.setProperty("emailFormat", htmlRadio.isSelected() ? "HTML" : "text");
		try {
			// The width is stored only when its trimmed text parses as an int: " 72 " stores "72",
			// while "wide" or an empty field keeps the earlier value.
			Integer.parseInt(widthField.getText().trim());
			ShoppingList.setProperty("emailWidth", widthField.getText().trim());
		} catch (NumberFormatException e) {}
		ShoppingList.setProperty("encoding", (String) encodingCombo.getSelectedItem());
		ShoppingList.setProperty("includeImageInEmail", includeImageBox.isSelected() ? "true" : "false");
		// All properties are set first and written out together by this one call.
		ShoppingList.saveProperties();
	}

	/** The password as it is kept in the settings: its UTF-8 bytes in Base64. */
	public static String encodePassword(String password) {
		try {
			// The String becomes its UTF-8 bytes, which are written as Base64 text: "abc" gives
			// the bytes 61 62 63 (hex) and is stored as "YWJj".
			return Base64.getEncoder().encodeToString(password.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so the checked exception is only wrapped as
			// unchecked and does not reach callers.
			throw new IllegalStateException(e);
		}
	}

	/** The password kept in the settings (encodePassword), in clear for the SMTP login. */
	public static String decodePassword(String encoded) {
		try {
			// This reverses encodePassword: the Base64 text becomes bytes again, read as UTF-8, so
			// "YWJj" gives "abc" and an empty string gives an empty password.
			return new String(Base64.getDecoder().decode(encoded), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The SSL check box (SizeOptionsListener). */
	static JCheckBox getCheckBox(EmailPreferencesPanel panel) {
		// This is static and takes the panel because SizeOptionsListener is built with the panel,
		// at the SSL box's creation, rather than with the box itself.
		return panel.sslBox;
	}

	/** The port field, which SizeOptionsListener sets to 465 with SSL and 25 without. */
	static JTextField getSizeField(EmailPreferencesPanel panel) {
		return panel.portField;
	}
}
