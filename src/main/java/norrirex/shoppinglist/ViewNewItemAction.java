/*
 * Action labelled with the localized viewNewItem string that asks its direct-access recipe panel
 * to show new recipes.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ViewNewItemAction extends RecipeAction {
   private final DirectAccessRecipePanel owner;

   public ViewNewItemAction(DirectAccessRecipePanel o) {
      super(AppInstaller.getLocalizedString("viewNewItem"));
      owner = o;
   }

   public void actionPerformed(ActionEvent e) {
      owner.showNewRecipes();
   }
}
