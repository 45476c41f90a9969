/*
 * Context menu item that opens the selected recipe's view when the target item is a recipe in the
 * recipe list or in a cookbook.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ViewRecipeAction extends TargetMenuItem
{
    private final ActionContext owner;
    
    public ViewRecipeAction(ActionContext a)
    {
        super(a, Messages.getString("viewRecipeItem"));
        owner = a;
    }
    
    public boolean isApplicable(CookbookItem target)
    {
        return target.isRecipe() && (target.isInRecipeList() || target.isInCookbook());
    }
    
    public void actionPerformed(ActionEvent avt)
    {
        // Uses the target already set on the item; both locations route to the recipe list view's
        // viewSelectedRecipe.
        if(target.isInRecipeList())
            owner.frame.getRecipePane().getListView().viewSelectedRecipe();
        else if(target.isInCookbook())
            owner.frame.getRecipePane().getListView().viewSelectedRecipe();
    }
}
