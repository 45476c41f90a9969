package norrirex.shoppinglist;

import java.util.Comparator;

/**
 *  Compares two categories by name, ignoring case. If both names are
 *  equal, the category with the greater item count comes first.
 */
class ItemNameComparator implements Comparator {
   private final SupermarketPanel owner;

   ItemNameComparator(SupermarketPanel owner) {
      this.owner = owner;
   }

   /**
    * Both arguments must be CategoryNode, else a ClassCastException is thrown. Equal names put the
    * larger item count first.
    */
   public int compare(Object o1, Object o2) {
      int value = ((CategoryNode) o1).getName().compareToIgnoreCase(
         ((CategoryNode) o2).getName());
      if (value == 0)
         return ((CategoryNode) o2).getItemCount() - 
            ((CategoryNode) o1).getItemCount();
      else
         return value;
   }

}
