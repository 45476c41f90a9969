/*
 * Menu action with a localized label, a share icon and a tooltip, which forwards every activation
 * to its RecipeBook owner's shareRecipe method.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ShareRecipeAction extends MenuAction 
{
    private final RecipeBook owner;

    public ShareRecipeAction(RecipeBook owner) 
    {
        super(Messages.getString("shareRecipeItem"),
                FileUtils.loadIcon("share.png"), Messages.getString("shareRecipeTip"));
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        owner.shareRecipe();
    }
}
