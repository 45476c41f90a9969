/*
 * Context menu item that deletes the current cookbook selection through the recipe pane's list
 * view.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class DeleteCookbookItemAction extends TargetMenuItem {

  public DeleteCookbookItemAction(ActionContext parentPanel){
    super(parentPanel, Messages.getString("deleteCookbookItem"));
    this.parentPanel = parentPanel;
  }

  /**
   * Offered only for a selection that excludes the root and is not read-only. More than one
   * selected item is allowed.
   */
  public boolean isApplicable(CookbookItem t){
    return t.hasSelection() && !t.isRootSelected() && !t.isReadOnly();
  }

  @Override
  public void actionPerformed(ActionEvent e){
    parentPanel.frame.getRecipePane().getListView().deleteCookbookItem();
  }

  private final ActionContext parentPanel;
}
