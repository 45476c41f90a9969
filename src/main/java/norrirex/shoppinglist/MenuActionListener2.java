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
        // Copies the recipes of the cookbook chosen to the default cookbook, through the recipe list panel.
        CopyToCookbookMenu.getOwner(owner).frame.getRecipePane().getListView().copyTo(null);
    }
}
