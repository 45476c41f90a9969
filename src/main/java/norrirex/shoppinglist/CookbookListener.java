/*
 * Opens the cookbook in the recipe pane's list view, reached through the ShoppingList singleton
 * rather than the instance given to the constructor.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CookbookListener implements ActionListener {
    private final ShoppingList shoppingList;
    
    CookbookListener(ShoppingList shoppingList) {
        this.shoppingList = shoppingList;
    }
    public void actionPerformed(ActionEvent actionEvent) {
        ShoppingList.getInstance().getMainPane().getRecipePane().getListView().openCookbook();
    }
    
}
