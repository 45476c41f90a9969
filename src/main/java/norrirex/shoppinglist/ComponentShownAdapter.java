/*
 * Component listener that refreshes the owner's tree each time the watched component becomes
 * visible.
 */
package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter extends ComponentAdapter
{
    private final ScrollableTreeView owner;
    
    ComponentShownAdapter(ScrollableTreeView owner)
    {
        this.owner = owner;
    }

    public void componentShown(ComponentEvent e)
    {
        owner.refreshTree();
    }
}
