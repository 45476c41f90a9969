package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Open (menu key + O): offers to save the shopping list, then opens another list file.
 */
class OpenAction extends MenuAction {

	private final ShoppingListPanel owner;

	OpenAction(ShoppingListPanel owner) {
		super(Messages.getString("openFileItem"), null, null, new Integer(KeyEvent.VK_O),
				KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.saveWithPrompt();
	}
}
