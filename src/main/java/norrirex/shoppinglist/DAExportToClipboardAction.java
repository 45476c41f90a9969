/*
 * Menu action, under the clipboard-export label, whose run hands the Direct Access panel's
 * selected recipe to the panel's email routine.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class DAExportToClipboardAction
    extends RecipeAction {
  private final DirectAccessRecipePanel panel;

  public DAExportToClipboardAction(DirectAccessRecipePanel panel) {
    super(AppInstaller.getLocalizedString("exportRecipeToClipboardItem"));
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
	  panel.emailSelectedRecipe();
  }
}
