/*
 * Builds a menu action with a localized label and icon that, when fired, asks its owning
 * SupermarketPanel to add an aisle.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 ** Menu action that adds a new aisle
 *
 */
class NewAisleAction extends RecipeAction
{
   private final SupermarketPanel owner;
   
   public NewAisleAction(SupermarketPanel owner)
   {
      super(Messages.getString("newAisleItem"), FileUtils.loadIcon("newAisle.png"), null);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      // The event is ignored.
      owner.addAisle();
   }
}
