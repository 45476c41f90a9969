package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class ImportAction extends MenuAction {
  private final MainWindow3 mainWindow;

  public ImportAction(MainWindow3 mainWindow) {
    super(Messages.getString("importItem"),
          "import.png",
          Messages.getString("importTip"),
          new Integer(KeyEvent.VK_I),
          KeyStroke.
          getKeyStroke(KeyEvent.VK_I,
                       (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
    this.mainWindow = mainWindow;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    mainWindow.importFile();
  }
}
