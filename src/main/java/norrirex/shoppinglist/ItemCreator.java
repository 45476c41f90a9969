package norrirex.shoppinglist;

/**
* Creates new item objects.
*/
public interface ItemCreator {

  /**
   * Returns a new item; the meaning of inMemory is left to each implementation.
   */
  ItemBase create( boolean inMemory );

}
