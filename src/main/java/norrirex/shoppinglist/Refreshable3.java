/*
 * Declares one no-argument refresh method that implementing classes must provide.
 */
package norrirex.shoppinglist;

public interface Refreshable3 {
	public void refresh();
}
