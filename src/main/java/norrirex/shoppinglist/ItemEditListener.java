package norrirex.shoppinglist;

/**
 *******************************************************************************
 * Listens for edits of shopping list items.
 *
 */
public interface ItemEditListener
{
   /**
    * Called when an item is checked off or unchecked.
    *
    * @param item Shopping list item
    * @param checked Whether the item is checked
    */
   public void setItemChecked(Recipe2 item, boolean checked);

   /**
    * Called when the quantity of an item is changed.
    *
    * @param item Shopping list item
    * @param quantity New quantity for item
    */
   public void setItemQuantity(Recipe2 item, double quantity);
}
