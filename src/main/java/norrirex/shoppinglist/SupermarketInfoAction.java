/*
 * Action labelled with the supermarketInfoItem string and the infoLarge icon; triggering it calls
 * saveSupermarket on the panel given at construction.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class SupermarketInfoAction extends RecipeAction {
  private final SupermarketPanel window;

  public SupermarketInfoAction(SupermarketPanel window) {
    super(AppInstaller.getLocalizedString("supermarketInfoItem"), FileUtils.loadIcon("infoLarge.png"), null);
    this.window=window;
  }

  public void actionPerformed(ActionEvent e) {
    window.saveSupermarket();
  }
}
