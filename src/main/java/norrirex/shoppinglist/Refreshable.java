package norrirex.shoppinglist;

/**
 * Single callback that asks the implementor to refresh itself.
 */
public interface Refreshable {

	public void refresh();
}
