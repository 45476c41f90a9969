/*
 * A callback contract with one no-argument method, called to run the callback's work.
 */
package norrirex.shoppinglist;

public interface Callback2
{

	public abstract void invoke();
}
