/*
 * Menu action whose label and tooltip come from Messages and whose icon is editFavorites.png. Its
 * key is bound with the platform menu shortcut modifier, and firing it calls editFavorites on the
 * owning MainWindow3.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class EditFavoritesAction extends MenuAction {
    private final MainWindow3 frame;

    public EditFavoritesAction(MainWindow3 mainWindow3) {
        super(Messages.getString("editFavoritesItem"), "editFavorites.png", Messages.getString("editFavoritesTip"), new Integer(69), KeyStroke.getKeyStroke(69, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.frame = mainWindow3;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.frame.editFavorites();
    }
}
