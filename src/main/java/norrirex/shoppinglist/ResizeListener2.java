/*
 * On each resize of the watched component, the ResizablePanel recomputes its size and then updates
 * its view, but only once it has content.
 */
package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener2 extends ComponentAdapter
{

    private final ResizablePanel owner;

    ResizeListener2(ResizablePanel owner)
    {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent e)
    {
        if (ResizablePanel.getContent(owner) != null)
        {
            owner.updateSize();
            owner.updateView();
        }
    }
}
