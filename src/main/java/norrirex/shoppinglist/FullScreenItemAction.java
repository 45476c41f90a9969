/*
 * Context menu item that opens the full-screen cooking view for a recipe found in the recipe list
 * or in a cookbook.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class FullScreenItemAction extends TargetMenuItem
{
    private final ActionContext owner;
    
    public FullScreenItemAction(ActionContext a)
    {
        super(a, Messages.getString("fullScreenRecipeItem"));
        owner = a;
        // The shortcut is L with the platform menu key: Ctrl on most systems, Command on macOS.
        setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    }
    
    public boolean isApplicable(CookbookItem target)
    {
        return target.isRecipe() && (target.isInRecipeList() || target.isInCookbook());
    }
    
    public void actionPerformed(ActionEvent avt)
    {
        // The target is re-read from the context at click time; both recipe locations open the
        // same list view's cooking view, and non-recipes do nothing.
        target = owner.getCurrentItem();
        if(target.isRecipe())
        {
            if(target.isInRecipeList())
                owner.frame.getRecipePane().getListView().showCookingView();
            else if(target.isInCookbook())
                owner.frame.getRecipePane().getListView().showCookingView();
        }
    }
}
