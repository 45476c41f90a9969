/*
 * Recipe action with a localized label, a nutrition icon and a tooltip; triggering it asks the
 * panel given at construction to open its recipe window.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class NutritionRecipeAction
    extends RecipeAction {
  private final DirectAccessRecipePanel panel;

  public NutritionRecipeAction(DirectAccessRecipePanel panel) {
    super(AppInstaller.getLocalizedString("nutritionRecipeItem"),
          FileUtils.loadIcon("nutrition.png"),
          AppInstaller.getLocalizedString("nutritionRecipeTip"), 0x55);
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
	  panel.openRecipeWindow();
  }
}
