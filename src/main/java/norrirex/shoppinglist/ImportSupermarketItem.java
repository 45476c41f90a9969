/*
 * Menu action with its label and icon loaded from resources; firing it calls
 * importFileChosen(false) on its SupermarketPanel.
 */
package norrirex.shoppinglist;

class ImportSupermarketItem
  extends RecipeAction
{
  private final SupermarketPanel frame;
  
  public ImportSupermarketItem(SupermarketPanel frame)
  {
    super(AppInstaller.getLocalizedString("importSupermarketItem"), FileUtils.loadIcon("importFromDisk.png"), null);
    this.frame = frame;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    frame.importFileChosen(false);
  }
}
