/*
 * Callback that receives the new value whenever a boolean state it watches changes.
 */
package norrirex.shoppinglist;

public interface BooleanListener {

  void stateChanged(boolean b);
}
