package norrirex.shoppinglist;

/**
 * The panel that holds the item components a component factory makes.
 */
public interface ItemHost {
}
