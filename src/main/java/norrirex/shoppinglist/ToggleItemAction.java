/*
 * Menu action labelled toggleItem, with the toggle.png icon and a key bound with the platform menu
 * shortcut modifier. Firing it calls performRemove on the ListEditorPanel it was given.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class ToggleItemAction
extends MenuAction {
    private final ListEditorPanel view;

    public ToggleItemAction(ListEditorPanel listEditorPanel) {
        super(Messages.getString("toggleItem"), FileUtils.loadIcon("toggle.png"), Messages.getString("toggleTip"), KeyStroke.getKeyStroke(71, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 71);
        this.view = listEditorPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.view.performRemove();
    }
}
