package norrirex.shoppinglist;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog to log in to the online account with its e-mail and password (LoginListener), or to
 * have the login information sent to the e-mail address (AccountInfoRequestListener), or to
 * create an account of one's own (MainWindow). The
 * constructor returns once the dialog is closed.
 */
public class LoginAccountDialog extends JDialog {

	private JTextField emailField;
	private JTextField passwordField;
	/** Tells above the fields what the login is for. */
	private final String purpose;

	public LoginAccountDialog() {
		this(null);
	}

	/**
	 * The login asked for before an upload to the web account (the grocery list, a recipe), before
	 * sharing supermarkets online, or (neither) to use the online recipe database.
	 */
	public LoginAccountDialog(boolean forUpload, boolean forSupermarkets) {
		this(Messages.getString(forUpload ? "loginForUploadMss" : forSupermarkets ? "loginForSupermarketsMss" : "loginForRecipeDatabaseMss"));
	}

	private LoginAccountDialog(String purpose) {
		super((JFrame) null, Messages.getString("loginAccountTitle"), true);
		this.purpose = purpose;

		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		((JComponent) getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey, "closeLogin");
		((JComponent) getContentPane()).getActionMap().put("closeLogin", new CloseDialogAction5(this));

		layoutFields();
		showCentered(this);
	}

	/** Shows the modal dialog in the middle of the screen; returns once it is closed. */
	static void showCentered(JDialog dialog) {
		dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		dialog.pack();
		Point p = ShoppingList.getScreenCenter();
		dialog.setLocation(p.x - dialog.getSize().width / 2, p.y - dialog.getSize().height / 2);
		dialog.setVisible(true);
	}

	/** A row of the form: the prompt, then its field. */
	static void addField(GridPanel pane, String promptKey, JComponent field, int row) {
		pane.addComponent(new JLabel(Messages.getString(promptKey)), 0, row, 1, 1, 5, 5, 0, 0, 1);
		pane.addComponent(field, 1, row, 1, 1, 5, 5, 1, 0, 1);
	}

	private void layoutFields() {
		GridPanel dialogPane = new GridPanel();

		String email = ShoppingList.getProperty("DBemail");
		emailField = new FixedWidthTextField(email == null ? "" : email, 200);
		passwordField = new JPasswordField("");

		if (purpose != null)
			dialogPane.addComponent(new JLabel("<HTML><DIV style=\"width:350px\">" + purpose), 0, 0, 2, 1, 5, 5, 1, 0, 1);
		addField(dialogPane, "emailPrompt", emailField, 1);
		addField(dialogPane, "passwordPrompt", passwordField, 2);

		GridPanel buttonPane = new GridPanel();
		JButton loginButton = new JButton(Messages.getString("loginButton"));
		loginButton.addActionListener(new LoginListener(this));
		JButton sendButton = new JButton(Messages.getString("sendLoginInfoButton"));
		sendButton.addActionListener(new AccountInfoRequestListener(this));
		JButton closeButton = new JButton(Messages.getString("cancelButton"));
		closeButton.addActionListener(new CloseDialogAction5(this));
		// A new account is created here (MainWindow), the id of the one logged in set aside while it
		// is open and kept if none is made; the login dialog closes first and the constructor
		// returns once the account dialog is closed too.
		JButton createButton = new JButton(Messages.getString("createAccountButton"));
		createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				String id = ShoppingList.getProperty("DBcontId");
				ShoppingList.removeProperty("DBcontId");
				new MainWindow();
				if (id != null && ShoppingList.getProperty("DBcontId") == null)
					ShoppingList.setProperty("DBcontId", id);
			}
		});
		buttonPane.addComponent(createButton, 2, 0, 1, 1, 5, 5, 0, 0, 0);
		buttonPane.addComponent(loginButton, 0, 0, 1, 1, 5, 5, 0, 0, 0);
		buttonPane.addComponent(sendButton, 1, 0, 1, 1, 5, 5, 0, 0, 0);
		buttonPane.addComponent(closeButton, 3, 0, 1, 1, 5, 5, 0, 0, 0);
		dialogPane.addComponent(buttonPane, 0, 3, 2, 1, 0, 0, 0, 1, 1);

		getContentPane().add(dialogPane);
		getRootPane().setDefaultButton(loginButton);
	}

	JTextField getEmailField() {
		return emailField;
	}

	JTextField getPasswordField() {
		return passwordField;
	}

	/**
	 * An address for an automatic account (CreateAccountListener), which takes it as the e-mail
	 * and, from a second call, as the password: a new one on each call, so that a request the
	 * server answers EXISTS is made again with another.
	 */
	String getEmail() {
		return "auto" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + "@"
				+ ShoppingList.websiteUrl.replaceFirst("^\\w+://(www\\.)?", "");
	}

	private static final java.security.SecureRandom random = new java.security.SecureRandom();

	static JTextField getEmailField(LoginAccountDialog dialog) {
		return dialog.emailField;
	}

	static JTextField getPasswordField(LoginAccountDialog dialog) {
		return dialog.passwordField;
	}
}
