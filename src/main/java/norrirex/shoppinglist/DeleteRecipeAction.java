/*
 * Menu or toolbar action that deletes a recipe through the panel it was built for; the label, icon
 * and tooltip are all looked up once, in the constructor.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class DeleteRecipeAction extends RecipeAction
//================================================================
{
  private final DirectAccessRecipePanel window;

  public DeleteRecipeAction( DirectAccessRecipePanel window)
  //----------------------------------------------------------
  {
    // The label and tooltip come from the localized strings and the icon is loaded from the
    // bundled image, so the action shows in the user's language.
    super( AppInstaller.getLocalizedString( "deleteDARecipeItem"), FileUtils.loadIcon( "delete.png"), AppInstaller.getLocalizedString( "deleteDARecipeTip"));
    this.window = window;
  }

  public void actionPerformed( ActionEvent e)
    {
    window.deleteRecipe();
    }
}
