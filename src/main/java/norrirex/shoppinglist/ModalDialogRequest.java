/*
 * Shows a server message in a modal dialog and blocks until the user closes it, then returns
 * Match(0).
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Reply step &lt;simple_dialog&gt;: a message from the server, shown in a modal dialog with an OK
 * button.
 */
public class ModalDialogRequest extends RowFactory {

	private final String text;

	public ModalDialogRequest(String text) {
		this.text = text;
	}

	public Match createRow(SyncManager syncManager) {
		// The dialog is modal, so setVisible below blocks until OK, handled by
		// DialogCloseListener, closes it; only then does createRow return.
		JDialog dialog = new JDialog(ShoppingList.getMainFrame(), ShoppingList.appName, true);
		WrappedTextArea textArea = new WrappedTextArea(text, 400, true);
		textArea.setOpaque(false);
		textArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton okButton = new JButton(Messages.getString("OKButton"));
		okButton.addActionListener(new DialogCloseListener(this, dialog));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		dialog.getContentPane().add(textArea, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter triggers OK.
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(ShoppingList.getMainFrame());
		dialog.setVisible(true);
		return new Match(0);
	}
}
