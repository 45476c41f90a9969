package norrirex.shoppinglist;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Asks the password of a cookbook to lock or export, twice, and whether the recipes of the locked
 * cookbook may be sent by e-mail. The password is kept as its hash (FileUtils.hashPassword); the
 * e-mail choice is the cookbook's export count (-1 sending allowed, 0 not; Cookbook.hasIndex).
 */
public class PasswordPanel extends GridBagHelper {

	private final JPasswordField passwordField = new JPasswordField(20);
	private final JPasswordField confirmField = new JPasswordField(20);
	private final JCheckBox emailBox = new JCheckBox(AppInstaller.getLocalizedString("allowCookbookEmailButton"), true);

	public PasswordPanel() {
		addComponent(new JLabel(AppInstaller.getLocalizedString("cookbookPasswordPrompt")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, 0);
		addComponent(passwordField, 1, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
		addComponent(new JLabel(AppInstaller.getLocalizedString("confirmCookbookPasswordPrompt")), 0, 1, 1, 1, 5, 5, 0.0, 0.0, 0);
		addComponent(confirmField, 1, 1, 1, 1, 5, 5, 1.0, 0.0, 2);
		addComponent(emailBox, 0, 2, 2, 1, 5, 5, 0.0, 0.0, 0);
	}

	/** A password was typed, and typed the same twice. */
	public boolean isInputValid() {
		return passwordField.getPassword().length > 0
				&& Arrays.equals(passwordField.getPassword(), confirmField.getPassword());
	}

	public int getPassword() {
		return FileUtils.hashPassword(new String(passwordField.getPassword()));
	}

	public int getHint() {
		return emailBox.isSelected() ? -1 : 0;
	}
}
