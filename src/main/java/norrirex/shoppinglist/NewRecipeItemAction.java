/*
 * Recipe action labelled "new item" that adds a blank item to the recipe list in the main window's
 * content panel.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class NewRecipeItemAction
  extends RecipeAction
{
  private final RecipeEditor owner;
  
  public NewRecipeItemAction(RecipeEditor owner)
  {
    super(owner, Messages.getString("newRecipeItem"));
    this.owner = owner;
  }
  
  /**
   * Offered only for an item that is both valid and editable.
   */
  public boolean isAvailable(RecipeItem item)
  {
    return (item.isValid()) && (item.isEditable());
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.mainWindow.getContentPanel().getRecipeList().addNewItem();
  }
}
