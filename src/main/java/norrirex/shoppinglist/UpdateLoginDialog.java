/*
 * A modal dialog that collects the current e-mail and password and a new e-mail and password for
 * the account. The constructor builds the four fields, lays them out, sizes and centres the
 * window, then shows it. The update and cancel buttons hand the dialog to their listeners, which
 * read the fields through the instance or static accessors. Because the dialog is modal, the
 * constructor does not return until it is closed.
 */
package norrirex.shoppinglist;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/** Modal dialog to modify the e-mail and password
    of the account. */

public class UpdateLoginDialog extends JDialog {

    private JTextField emailField;
    private JTextField passwordField;
    private JTextField newEmailField;
    private JTextField newPasswordField;

    public UpdateLoginDialog() {
	// A new, never-shown JFrame serves as the owner, and the final true makes the dialog modal.
	super(new JFrame(), Messages.getString("updateLoginInfoTitle"), true);

	// Allow ESC key to dismiss the dialog
	KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	((JComponent)getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
	    put(escapeKey, "cancelUpdate");
	((JComponent)getContentPane()).getActionMap().
	    put("cancelUpdate", new CancelUpdateAction(this));

	// Closing from the window frame disposes the dialog, the same end state the cancel listener or
	// ESC action is given the dialog to reach.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	// The fields must be added before pack(), so that pack() sizes the window to them.
	layoutFields();
	pack();
	// Center dialog on the point given by ShoppingList
	Point p = ShoppingList.getScreenCenter();
	// Uses the packed size, so this must follow pack(): a centre of (640, 400) and a size of
	// 300x200 put the top-left corner at (490, 300).
	setLocation(p.x - getSize().width/2, p.y - getSize().height/2);
	// On a modal dialog show() blocks until the dialog is hidden or disposed.
	show();
    }

    private void layoutFields() {
	GridPanel dialogPane = new GridPanel();

	// Starts with the DBemail property, which the emailFrom value replaces whenever that value is
	// non-empty.
	emailField = new FixedWidthTextField(ShoppingList.getProperty("DBemail"), 200);
	// This is the email from which mail is sent - use as default
	if (!ShoppingList.getProperty("emailFrom").equals("")) {
	    emailField.setText(ShoppingList.getProperty("emailFrom"));
	}

	// Declared as a JTextField, but a JPasswordField is a JTextField subclass, so the typed text
	// is masked while the accessors still return JTextField.
	passwordField = new JPasswordField("");
	newEmailField = new FixedWidthTextField("", 200);
	// This is the email from which mail is sent - use as default
	if (!ShoppingList.getProperty("emailFrom").equals("")) {
	    newEmailField.setText(ShoppingList.getProperty("emailFrom"));
	}
	newPasswordField = new JPasswordField("");

	dialogPane.addComponent(new JLabel(Messages.getString("emailPrompt")),
				     0, 0, 1, 1, 5, 5, 0, 0, 1);
	dialogPane.addComponent(emailField,
				     1, 0, 1, 1, 5, 5, 1, 0, 1);

	dialogPane.addComponent(new JLabel(Messages.getString("passwordPrompt")),
				     0, 1, 1, 1, 5, 5, 0, 0, 1);
	dialogPane.addComponent(passwordField,
				     1, 1, 1, 1, 5, 5, 1, 0, 1);

	dialogPane.addComponent(new JLabel(Messages.getString("newEmailPrompt")),
				     0, 2, 1, 1, 5, 5, 0, 0, 1);
	dialogPane.addComponent(newEmailField,
				     1, 2, 1, 1, 5, 5, 1, 0, 1);

	dialogPane.addComponent(new JLabel(Messages.getString("newPasswordPrompt")),
				     0, 3, 1, 1, 5, 5, 0, 0, 1);
	dialogPane.addComponent(newPasswordField,
				     1, 3, 1, 1, 5, 5, 1, 0, 1);

	GridPanel buttonPane = new GridPanel();
	JButton viewButton = new JButton(Messages.getString("updateAccountButton"));
	viewButton.addActionListener(new UpdateAccountListener(this));
	JButton closeButton = new JButton(Messages.getString("cancelButton"));
	closeButton.addActionListener(new CloseDialogListener3(this));
	buttonPane.addComponent(viewButton,
				 0, 0, 1, 1, 5, 5, 0, 0, 0);
	buttonPane.addComponent(closeButton,
				 2, 0, 1, 1, 5, 5, 0, 0, 0);
	dialogPane.addComponent(buttonPane, 0, 4, 2, 1, 0, 0, 0, 1, 1);

	getContentPane().add(dialogPane);

	// The update button is the default button
	getRootPane().setDefaultButton(viewButton);
    }

    /**
     * Returns the same object as the static getEmailField(dialog); both pairs of accessors expose
     * identical fields.
     */
    JTextField getEmailField() {
	return emailField;
    }

    JTextField getPasswordField() {
	return passwordField;
    }

    JTextField getNewEmailField() {
	return newEmailField;
    }

    JTextField getNewPasswordField() {
	return newPasswordField;
    }

    /** The same fields, for the listeners that reach them through the class. */
    static JTextField getEmailField(UpdateLoginDialog dialog) {
	return dialog.emailField;
    }

    static JTextField getPasswordField(UpdateLoginDialog dialog) {
	return dialog.passwordField;
    }

    static JTextField getNewEmailField(UpdateLoginDialog dialog) {
	return dialog.newEmailField;
    }

    static JTextField getNewPasswordField(UpdateLoginDialog dialog) {
	return dialog.newPasswordField;
    }
}
