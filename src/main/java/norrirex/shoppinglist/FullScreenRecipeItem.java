/*
 * Recipe-panel action whose label, icon and tip come from resources; firing it calls the panel's
 * printRecipeDialog.
 */
package norrirex.shoppinglist;

class FullScreenRecipeItem
  extends RecipeAction
{
  private final DirectAccessRecipePanel recipeView;
  
  public FullScreenRecipeItem(DirectAccessRecipePanel recipeView)
  {
    // The shortcut is key code 76 (KeyEvent.VK_L) with the platform menu modifier plus 1, the
    // SHIFT_MASK bit; on a Ctrl platform that is Ctrl+Shift+L.
    super(AppInstaller.getLocalizedString("fullScreenRecipeItem"), FileUtils.loadIcon("fullscreen.png"), AppInstaller.getLocalizedString("cookingViewTip"), javax.swing.KeyStroke.getKeyStroke(76, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + 1));
    this.recipeView = recipeView;
  }
  
  /**
   * Opens the recipe in the full-screen cooking view.
   */
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    recipeView.printRecipeDialog();
  }
}
