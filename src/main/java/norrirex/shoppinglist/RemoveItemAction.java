package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Removes the selected line of the list edited (menu shortcut + Backspace). The list editor panel
 * runs it as the third of its edit steps (performToggle), as its menu lists them.
 */
@SuppressWarnings("serial")
class RemoveItemAction extends MenuAction {
	private final ListEditorPanel owner;

	public RemoveItemAction(ListEditorPanel owner) {
		super(Messages.getString("removeItemRecipeButtonText"), FileUtils.loadIcon("delete.png"), null,
				KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.performToggle();
	}
}
