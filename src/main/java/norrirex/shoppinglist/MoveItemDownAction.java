/*
 * Menu action that moves the selected recipe item down by calling the owning RecipeEditor's
 * moveItemDown.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class MoveItemDownAction extends MenuAction {
    private final RecipeEditor owner;

    public MoveItemDownAction(RecipeEditor owner) {
        // Key code 40 is the down arrow, combined with the platform's menu shortcut modifier.
        super(Messages.getString("moveRecipeItemDownItem"), FileUtils.loadIcon("down.png"), Messages.getString("moveRecipeItemDownTip"), KeyStroke.getKeyStroke(40, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 68);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.moveItemDown();
    }
}
