/*
 * Menu action with its label and icon loaded from resources; firing it asks its SupermarketPanel
 * to search supermarkets online.
 */
package norrirex.shoppinglist;

class SupermarketOnlineItem
  extends RecipeAction
{
  private final SupermarketPanel frame;
  
  public SupermarketOnlineItem(SupermarketPanel frame)
  {
    super(AppInstaller.getLocalizedString("getSupermarketOnlineItem"), FileUtils.loadIcon("getOnline.png"), null);
    this.frame = frame;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    frame.searchOnlineSupermarkets();
  }
}
