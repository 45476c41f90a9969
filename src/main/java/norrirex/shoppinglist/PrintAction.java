/*
 * A menu action bound to one ShoppingListPanel; choosing it hands the printing to that panel's
 * printList, with no print logic of its own here.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Print (menu key + P): prints the shopping list.
 */
class PrintAction extends MenuAction {

	private final ShoppingListPanel owner;

	PrintAction(ShoppingListPanel owner) {
		// The P key serves both as the mnemonic and, with the platform's menu shortcut modifier,
		// as the accelerator.
		super(Messages.getString("printItem"), "print.png", null, new Integer(KeyEvent.VK_P),
				KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.printList();
	}
}
