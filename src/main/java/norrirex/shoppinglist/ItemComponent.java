package norrirex.shoppinglist;

/**
 * A component showing one item, made by a component factory for its host.
 */
public interface ItemComponent {
}
