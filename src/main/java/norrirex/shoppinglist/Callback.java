/*
 * Single-method callback that receives one CategoryNode row to handle.
 */
package norrirex.shoppinglist;

public interface Callback {
	public void handle( CategoryNode row );
}
