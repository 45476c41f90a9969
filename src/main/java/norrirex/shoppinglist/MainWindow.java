package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog to create the personal online account, or, once an account id is stored (an
 * automatic one or a personal one), to give it a user name, e-mail and password (AccountSaveListener).
 * The name field shows only in unregistered copies; registered ones send the licence name. The
 * constructor returns once the dialog is closed.
 */
public class MainWindow extends JDialog {

	private JTextField usernameField;
	private JTextField emailField;
	private JTextField passwordField;
	private JTextField nameField;
	private JCheckBox wantMailBox;

	public MainWindow() {
		super((JFrame) null, Messages.getString("accountTitle"), true);
		layoutFields();
		LoginAccountDialog.showCentered(this);
	}

	private void layoutFields() {
		GridPanel dialogPane = new GridPanel();

		// A personal account shows its stored e-mail; an automatic one has a made-up address.
		String email = "false".equals(ShoppingList.getProperty("isRandomDBAccount")) ? ShoppingList.getProperty("DBemail") : null;
		usernameField = new FixedWidthTextField("", 200);
		emailField = new FixedWidthTextField(email == null ? "" : email, 200);
		passwordField = new JPasswordField("");
		nameField = new FixedWidthTextField("", 200);
		wantMailBox = new JCheckBox(Messages.getString("wantMailPrompt"));

		LoginAccountDialog.addField(dialogPane, "usernamePrompt", usernameField, 0);
		LoginAccountDialog.addField(dialogPane, "emailPrompt", emailField, 1);
		LoginAccountDialog.addField(dialogPane, "passwordPrompt", passwordField, 2);
		if (!ShoppingList.isRegistered())
			LoginAccountDialog.addField(dialogPane, "namePrompt", nameField, 3);
		dialogPane.addComponent(wantMailBox, 0, 4, 2, 1, 5, 5, 1, 0, 1);

		GridPanel buttonPane = new GridPanel();
		JButton saveButton = new JButton(Messages.getString("createAccountButton"));
		saveButton.addActionListener(new AccountSaveListener(this));
		JButton closeButton = new JButton(Messages.getString("cancelButton"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.addComponent(saveButton, 0, 0, 1, 1, 5, 5, 0, 0, 0);
		buttonPane.addComponent(closeButton, 1, 0, 1, 1, 5, 5, 0, 0, 0);
		dialogPane.addComponent(buttonPane, 0, 5, 2, 1, 0, 0, 0, 1, 1);

		getContentPane().add(dialogPane);
		getRootPane().setDefaultButton(saveButton);
	}

	static JTextField getUsernameField(MainWindow dialog) {
		return dialog.usernameField;
	}

	static JTextField getEmailField(MainWindow dialog) {
		return dialog.emailField;
	}

	static JTextField getPasswordField(MainWindow dialog) {
		return dialog.passwordField;
	}

	static JTextField getNameField(MainWindow dialog) {
		return dialog.nameField;
	}

	static JCheckBox getWantMailBox(MainWindow dialog) {
		return dialog.wantMailBox;
	}
}
