/*
 * Action whose firing calls importRecipe on its DirectAccessRecipePanel.
 */
package norrirex.shoppinglist;

class SaveDARecipeItem
  extends RecipeAction
{
  private final DirectAccessRecipePanel frame;
  
  public SaveDARecipeItem(DirectAccessRecipePanel frame)
  {
    // The shortcut is key code 83 (KeyEvent.VK_S) with the platform menu modifier, such as Ctrl+S.
    super(AppInstaller.getLocalizedString("saveDARecipeItem"), FileUtils.loadIcon("import.png"), AppInstaller.getLocalizedString("saveDARecipeTip"), javax.swing.KeyStroke.getKeyStroke(83, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 83);
    
    this.frame = frame;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    frame.importRecipe();
  }
}
