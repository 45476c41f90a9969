/*
 * Single-method contract for objects that can be asked to reload().
 */
package norrirex.shoppinglist;

public interface Reloadable {
	public void reload();
}
