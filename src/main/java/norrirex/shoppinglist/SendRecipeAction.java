/*
 * Recipe action with a send icon, a tooltip and the keystroke menu shortcut plus D, which also
 * receives VK_D as its last argument. Triggering it asks the panel given at construction to send
 * recipes.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class SendRecipeAction
    extends RecipeAction {
  private final DirectAccessRecipePanel panel;

  public SendRecipeAction(DirectAccessRecipePanel panel) {
    super(AppInstaller.getLocalizedString("sendItem"),
          FileUtils.loadIcon("send.png"),
          AppInstaller.getLocalizedString("sendRecipeTip"),
          KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
          KeyEvent.VK_D);
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
	  panel.sendRecipes();
  }
}
