package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 *  Action to create a new recipe.
 */
class NewRecipeAction extends ListAction {
    private final MainMenuBar owner;

    public NewRecipeAction(MainMenuBar owner) {
        super(owner, AppInstaller.getLocalizedString("newRecipeItem"));
        this.owner = owner;
    }

    /**
      * To be applicable the article item has to be a product and to be in the shopping list view.
      */
    public boolean isApplicable(ArticleItem item) {
        return (item.isProduct() && item.isInShoppingListView());
    }

    public void actionPerformed(ActionEvent evt) {
        owner.frame.getRecipePane().getListView().importRecipe();
    }
}
