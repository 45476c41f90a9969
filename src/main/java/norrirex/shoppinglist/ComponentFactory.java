/*
 * Abstract factory that builds an item component for a named item inside a given host.
 */
package norrirex.shoppinglist;

public abstract class ComponentFactory {
    public abstract ItemComponent createItem(ItemHost host, String name);
}
