/*
 * Recipe action bound to the platform menu shortcut plus Shift and P; triggering it calls the
 * static RecipeExporter.loadPageSetup.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class PageSetupAction
    extends RecipeAction {
  private final DirectAccessRecipePanel panel;

  public PageSetupAction(DirectAccessRecipePanel panel) {
    super(AppInstaller.getLocalizedString("pageSetupItem"),
          KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                 Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK));
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    RecipeExporter.loadPageSetup();
  }
}
