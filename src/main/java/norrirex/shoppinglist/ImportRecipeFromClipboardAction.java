/*
 * Menu action with a localized label and a paste icon but no shortcut, which asks the recipe panel
 * to paste a recipe from the clipboard.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ImportRecipeFromClipboardAction extends MenuAction {
  private final RecipePanel2 recipeController;

  public ImportRecipeFromClipboardAction(RecipePanel2 recipeController) {
    super(Messages.getString("importRecipeFromClipboardItem"),
          "paste.png");
    this.recipeController = recipeController;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    recipeController.pasteRecipeFromClipboard();
  }
}
