/*
 * Menu action that sends the main window back. Its mnemonic is B, and its accelerator is the
 * platform menu-shortcut modifier with the left arrow.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class BackAction extends MenuAction {
  private final MainWindow3 mainWindow;

  public BackAction(MainWindow3 mainWindow) {
    super(Messages.getString("backItem"),
          "back.png",
          Messages.getString("backTip"),
          new Integer(KeyEvent.VK_B),
          KeyStroke.
          getKeyStroke(KeyEvent.VK_LEFT,
                       (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

    this.mainWindow = mainWindow;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    mainWindow.goBack();
  }
}
