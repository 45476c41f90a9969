/*
 * Shortcut action that opens the print page setup dialog.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class PageSetupAction extends ShortcutAction {
	private final MainFrame da;

	public PageSetupAction(MainFrame _da) {
		// Adding the platform menu-key mask to SHIFT_MASK sets both modifiers, so the shortcut is
		// menu key plus Shift plus P.
		super(Messages.getString("pageSetupItem"),KeyStroke.getKeyStroke(
                KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+KeyEvent.SHIFT_MASK));
		da = _da;
	}

	public void actionPerformed(ActionEvent e) {
		PrintSetup.showPageSetup();
	}
}
