/*
 * Action handler that sends the frame's recipe, as a one-element array, to
 * RecipeExporter.printRecipes.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveItemListener implements ActionListener{

  RemoveItemListener(RecipeFrame itemHolder){
    this.itemHolder = itemHolder;
  }

  public void actionPerformed(ActionEvent actionEvent){
    // The recipe is read each time the action fires, so it follows changes to itemHolder.recipe.
    RecipeExporter.printRecipes(
      new Recipe[]{itemHolder.recipe},
      true
    );
  }

  private final RecipeFrame itemHolder;

}
