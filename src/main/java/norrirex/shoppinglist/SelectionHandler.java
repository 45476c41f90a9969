/*
 * Reacts to selection changes in a RecipePanel2's recipe list. An empty selection refreshes the
 * panel. Otherwise, only when the selected item differs from the stored selectedRecipe, it stores
 * the new item and shows it, or refreshes the panel if that item is null.
 */
package norrirex.shoppinglist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
    private final RecipePanel2 recipeBook;
    
    SelectionHandler(RecipePanel2 recipeBook) {
        this.recipeBook = recipeBook;
    }
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (RecipePanel2.getRecipeList(recipeBook).isSelectionEmpty()) {
            recipeBook.refreshAfterChange();
        } else {
            // A reference comparison, so repeated events for the same recipe object do nothing.
            if (recipeBook.selectedRecipe != RecipePanel2.getRecipeList(recipeBook).getSelectedItem()) {
                recipeBook.selectedRecipe = RecipePanel2.getRecipeList(recipeBook).getSelectedItem();
                if (recipeBook.selectedRecipe != null) {
                    // Scrolls the list only for a single selection; with several rows selected the
                    // view stays where it is.
                    if (RecipePanel2.getRecipeList(recipeBook).getSelectedIndices().length == 1) {
                       RecipePanel2.getRecipeList(recipeBook).ensureIndexIsVisible(RecipePanel2.getRecipeList(recipeBook).getSelectedIndex());
                    }
                    recipeBook.showRecipe();
                } else {
                    recipeBook.refreshAfterChange();
                }
            }
        }
    }
}
