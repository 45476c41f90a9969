package norrirex.shoppinglist;

/**
* Pseudo recipe whose loading does nothing.
*/
public class EmptyItem extends Recipe {
  /**
   * Loading does nothing and never throws, whatever loadDetails is.
   */
  public void loadFromFile ( boolean loadDetails ) {
  } 
}
