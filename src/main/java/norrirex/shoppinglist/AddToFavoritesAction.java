/*
 * Menu action that asks the main window to add to its favorites. Its mnemonic is the plus key, and
 * its accelerator is plus with the platform's menu shortcut modifier, such as Ctrl or Command.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class AddToFavoritesAction extends MenuAction{

	private final MainWindow3 owner;

	public AddToFavoritesAction(MainWindow3 owner){
		super(Messages.getString("addToFavoritesItem"),
				"love.png",
				Messages.getString("addToFavoritesTip"),
				new Integer(KeyEvent.VK_PLUS),
				KeyStroke.getKeyStroke(KeyEvent.VK_PLUS,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.addToFavorites();
	}

}
