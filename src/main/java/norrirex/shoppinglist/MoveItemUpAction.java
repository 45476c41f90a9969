/*
 * Menu action that shows the move-up label, tip and up icon. It carries the menu-shortcut-plus-Up
 * keystroke and the U key code, and calls the owner's performViewMode when triggered.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class MoveItemUpAction extends MenuAction {
  private final ListEditorPanel owner;

  public MoveItemUpAction(final ListEditorPanel owner) {
    super(Messages.getString("moveRecipeItemUpItem"),
          FileUtils.loadIcon("up.png"),
          Messages.getString("moveRecipeItemUpTip"),
          KeyStroke.getKeyStroke(KeyEvent.VK_UP,
			         Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
          KeyEvent.VK_U
    );
    this.owner=owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.performViewMode();
  }
}
