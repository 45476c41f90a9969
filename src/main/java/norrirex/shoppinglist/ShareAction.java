package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Direct Access popup action that selects the category of the recipes one has shared (My
 * recipes), between New Recipes and Favorites.
 */
class ShareAction extends RecipeAction {
    private final DirectAccessRecipePanel owner;

    public ShareAction(DirectAccessRecipePanel owner) {
        super(AppInstaller.getLocalizedString("viewMyRecipesItem"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.showMyRecipes();
    }
}
