/*
 * Menu action that forwards each activation to the owning shopping list panel's saveFile, with S
 * as both its mnemonic and accelerator key.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Save (menu key + S): writes the shopping list to its file.
 */
class SaveAction extends MenuAction {

	private final ShoppingListPanel owner;

	SaveAction(ShoppingListPanel owner) {
		// getMenuShortcutKeyMask gives the platform's menu modifier, Command on macOS and Control
		// elsewhere.
		super(Messages.getString("saveFileItem"), "save.png", null, new Integer(KeyEvent.VK_S),
				KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.saveFile();
	}
}
