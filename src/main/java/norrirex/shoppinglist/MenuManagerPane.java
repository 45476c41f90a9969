/*
 * Scroll pane that passes menu update, reload and clear requests on to its ItemPanel.
 */
package norrirex.shoppinglist;

import javax.swing.JScrollPane;

public class MenuManagerPane extends JScrollPane{

  public void updateMenu(){
    menuManager.updateItems();
  }

  public void reloadMenu(){
    menuManager.reloadItems();
  }

  public void clearMenu(){
    menuManager.clearItems();
  }

  public void setTemplate(ShopList template){
    // The template is set before clearing, so the clear works on the new template.
    menuManager.setTemplate(template);
    clearMenu();
  }

  public WindowRegistry getMenuPanel(){
    return menuPanel;
  }

  public ItemPanel getMenuManager(){
    return menuManager;
  }

  protected void applyLayoutFlags(boolean layoutCategoryIn, boolean layoutIngredientsIn,
                                  boolean modifiedCurrentTabIn, boolean layoutCostSummaryIn,
                                  boolean allCategories, boolean allIngredients)
  {
  }
  private WindowRegistry menuPanel;
  private ItemPanel menuManager;

  /**
   * The title is a localized message text.
   */
  public String getMenuTitle(){
    return Messages.getString("menuManagerTitle");
  }

}
