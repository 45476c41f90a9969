/*
 * Recomputes and repaints the recipe view's layout on each resize, but only after the view reports
 * that its layout is ready.
 */
package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeAdapter extends ComponentAdapter
{

    private final RecipeView recipeView;

    ComponentResizeAdapter(RecipeView recipeview)
    {
        recipeView = recipeview;
    }

    public void componentResized(ComponentEvent componentevent)
    {
        if(recipeView.isLayoutReady())
        {
            recipeView.updateLayout();
            recipeView.repaintContent();
        }
    }
}
