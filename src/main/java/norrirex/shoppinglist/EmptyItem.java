package norrirex.shoppinglist;

/**
* Pseudo recipe whose loading does nothing.
*/
public class EmptyItem extends Recipe {

  /** An untitled recipe of no store, in the list's language, with no file. */
  public EmptyItem() {
    super(null, ShoppingList.getDefaultLocale(), "", null, "", 0, "", (int[]) null, null, null, "", "", 0.0);
  }

  /**
   * Loading does nothing and never throws, whatever loadDetails is.
   */
  public void loadFromFile ( boolean loadDetails ) {
  } 
}
