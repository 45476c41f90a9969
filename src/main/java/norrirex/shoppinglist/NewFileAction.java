/*
 * Menu action, labelled from the message bundle, with the new.png icon, mnemonic N and the
 * platform's menu shortcut modifier plus N, that calls the handler's newFile when fired.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class NewFileAction extends MenuAction {
	private final ActionHandler frame;

	public NewFileAction(ActionHandler parent) {
		super(Messages.getString("newFileItem"), "new.png", null, new Integer(KeyEvent.VK_N), 
			KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		frame = parent;
	}

	public void actionPerformed(ActionEvent e) {
		frame.newFile();
	}
}
