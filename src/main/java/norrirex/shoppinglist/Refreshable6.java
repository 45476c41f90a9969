package norrirex.shoppinglist;

/**
 * Contract for objects that offer a single no-argument refresh method.
 */
public interface Refreshable6
{

    void refresh();
}
