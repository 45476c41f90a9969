/*
 * When the recipe list is double-clicked, opens a RecipeWindow for its selected item in the bundle
 * locale.
 */
package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ItemListDoubleClickAdapter extends MouseAdapter
{
    private final RecipePanel2 list;


    ItemListDoubleClickAdapter(RecipePanel2 list)
    {
        this.list = list;
    }

    public void mouseClicked(MouseEvent event)
    {
        // Any click count of two or more opens a window. A -1 from locationToIndex ignores the
        // click.
        if (event.getClickCount() >= 2)
            if (RecipePanel2.getRecipeList(list).locationToIndex(event.getPoint()) != -1)
                new RecipeWindow(RecipePanel2.getRecipeList(list).getSelectedItem(), AppInstaller.getBundleLocale());
    }
}
