/*
 * Responds to any action event by calling the static RecipeController.clear method.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
    private final RecipeController controller;
    
    ClearListener(RecipeController recipeController) {
        this.controller = recipeController;
    }
    public void actionPerformed(ActionEvent actionEvent) {
        RecipeController.clear();
    }
    
}
