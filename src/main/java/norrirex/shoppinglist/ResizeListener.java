package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

//******************************************************************************

/**
 * Lets the owner view adjust its columns when the component is resized.
 */
class ResizeListener extends ComponentAdapter
{
    private final ScrollableTreeView owner;


    ResizeListener(ScrollableTreeView owner)
    {
        this.owner = owner;
    }

    /**
     * Recomputes column widths each time the listened component reports a new size.
     */
    public void componentResized(ComponentEvent event)
    {
        owner.resizeColumns();
    }
}
