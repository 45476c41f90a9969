/*
 * Toolbar-style action with the share icon and a localized label. Triggering it asks the owning
 * supermarket panel to upload its supermarket.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ShareSupermarketAction
  extends RecipeAction
{
  private final SupermarketPanel owner;
  
  public ShareSupermarketAction(SupermarketPanel owner)
  {
    super(Messages.getString("shareSupermarketItem"), 
      FileUtils.loadIcon("share.png"), null);
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.uploadSupermarket();
  }
}
