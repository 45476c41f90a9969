/*
 * Action with a localized label and no icon that saves the supermarket panel's template when
 * triggered.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class QuitSaveAction extends RecipeAction {
  private final SupermarketPanel listPanel;

  public QuitSaveAction(SupermarketPanel listPanel) {
    super(Messages.getString("quitSaveItem"),
          (ImageIcon) null,
          null);
    this.listPanel = listPanel;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    listPanel.saveTemplate();
  }
}
