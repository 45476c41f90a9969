package norrirex.shoppinglist;

import javax.swing.JScrollPane;

/**
 * Un pane qui contient un Panel avec les recettes
 */

public class DARecipeScrollPane extends JScrollPane {

    private DirectAccessRecipePanel recipePanel;
    private MainTabbedPane owner;



  /**
   * Both scroll bars are disabled, so the panel has to fit the viewport. Its actions start
   * disabled.
   */
  public DARecipeScrollPane(MainTabbedPane owner, Template recipe) {
    super();
    this.owner=owner;
    setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
    setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
    createPanel(recipe);
    recipePanel.setActionsEnabled(false);
  }

  private void createPanel(Template recipe) {
    recipePanel = new DirectAccessRecipePanel(this, recipe);
    setViewportView(recipePanel);
  }

  /**
   * Closing the pane saves and refreshes the owning tabbed pane.
   */
  protected void onClose() {
  	owner.saveAndRefresh();
  }


  // Ne fait rien ici
  protected void onChange(boolean rebuild, boolean emailRegistry, boolean apply) {
  }


  public void refresh() {
    recipePanel.checkIndex();
  }

  public void setRecipe(Template recipe) {
    recipePanel.setUserSession(recipe);
  }

  /** After a recipe's ingredients were added to the shopping list, the list's tab shows them. */
  public void showShoppingList() {
	  owner.selectItem(1);
  }

  public MainTabbedPane getOwner() {
	  return owner;
  }
  
  public DirectAccessRecipePanel getPanel() {
	  return recipePanel;
  }

}
