package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener2 implements ActionListener
{
    private final CopyToCookbookMenu owner;
    
    MenuActionListener2(CopyToCookbookMenu owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Always copies from the recipe list panel, reached through the menu's owner.
        CopyToCookbookMenu.getOwner(owner).frame.getRecipeListView().getRecipePanel().copyToCookbook();
    }
}
