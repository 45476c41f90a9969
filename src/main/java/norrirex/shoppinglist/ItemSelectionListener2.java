package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemSelectionListener2 implements ActionListener {

    private final CopyToCookbookMenu owner;

    ItemSelectionListener2(CopyToCookbookMenu owner) {
        this.owner = owner;
    }

    /**
     * Action performed when a cookbook is selected.
     */
    public void actionPerformed(ActionEvent e) {
        // The menu item's action command names the target cookbook; the cookbook list is refreshed
        // afterwards so the copied recipes show.
        CopyToCookbookMenu.getOwner(owner).frame.getRecipePane().getListView().copyTo(e.getActionCommand());
        CopyToCookbookMenu.getOwner(owner).frame.getRecipePane().getListView().refreshView();
    }
}
