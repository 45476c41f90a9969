/*
 * ItemParent implementation that keeps a reference to its owning item panel.
 */
package norrirex.shoppinglist;

class ParentHolder implements ItemParent
{
    private final ItemPanel owner;
    
    ParentHolder(ItemPanel owner)
    {
        this.owner = owner;
    }
}
