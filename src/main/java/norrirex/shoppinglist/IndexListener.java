/*
 * Callback that receives a new integer index value when it changes.
 */
package norrirex.shoppinglist;

public interface IndexListener {
  
  public void indexChanged(int value);

}
