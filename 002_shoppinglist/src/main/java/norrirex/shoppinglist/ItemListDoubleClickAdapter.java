package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ItemListDoubleClickAdapter extends MouseAdapter
{
    private final RecipeBook list;


    ItemListDoubleClickAdapter(RecipeBook list)
    {
        this.list = list;
    }

    public void mouseClicked(MouseEvent event)
    {
        // locationToIndex gives -1 when no row is found at the point, so such double clicks open
        // nothing.
        if (event.getClickCount() >= 2)
            if (RecipeBook.getList(list).locationToIndex(event.getPoint()) != -1)
                ItemOpener.open(RecipeBook.getList(list).getSelectedItem());
    }
}
