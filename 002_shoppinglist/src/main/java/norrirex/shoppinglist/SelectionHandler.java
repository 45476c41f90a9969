package norrirex.shoppinglist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
    private final RecipeBook recipeBook;
    
    SelectionHandler(RecipeBook recipeBook) {
        this.recipeBook = recipeBook;
    }
    /**
     * Details are redrawn only when the selected entry object changes. This is a reference
     * comparison, so repeated events for the same entry are ignored.
     */
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (RecipeBook.getRecipeList(recipeBook).isSelectionEmpty()) {
            recipeBook.clearDetails();
        } else {
            if (recipeBook.selectedEntry != RecipeBook.getRecipeList(recipeBook).getSelectedEntry()) {
                recipeBook.selectedEntry = RecipeBook.getRecipeList(recipeBook).getSelectedEntry();
                if (recipeBook.selectedEntry != null) {
                    // The list scrolls only for a single selection. A multi-selection keeps its
                    // current scroll position.
                    if (RecipeBook.getRecipeList(recipeBook).getSelectedIndices().length == 1) {
                       RecipeBook.getRecipeList(recipeBook).ensureIndexIsVisible(RecipeBook.getRecipeList(recipeBook).getSelectedIndex());
                    }
                    recipeBook.showDetails();
                } else {
                    recipeBook.clearDetails();
                }
            }
        }
    }
}
