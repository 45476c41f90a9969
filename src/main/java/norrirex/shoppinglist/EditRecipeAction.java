/*
 * Menu action that asks the window's recipe editor to edit the selected recipe, and isApplicable
 * allows this only for an item that is selected, a recipe and editable.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class EditRecipeAction
    extends ListAction {
  private final MainMenuBar window;

  public EditRecipeAction(MainMenuBar window) {
    super(window, AppInstaller.getLocalizedString("editRecipeItem"));
    this.window = window;
  }

  public boolean isApplicable(ArticleItem selectedArticle) {
    return selectedArticle.isSelected() &&
        selectedArticle.isRecipe() &&
        selectedArticle.isEditable();
  }

  public void actionPerformed(ActionEvent e) {
    this.window.getRecipeEditor().editSelectedRecipe();
  }

}
