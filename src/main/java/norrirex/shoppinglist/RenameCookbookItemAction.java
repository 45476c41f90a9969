/*
 * Context menu item that renames the selected cookbook item through the recipe pane's list view.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class RenameCookbookItemAction extends TargetMenuItem {

  public RenameCookbookItemAction(ActionContext parentPanel){
    super(parentPanel, Messages.getString("renameCookbookItem"));
    this.parentPanel = parentPanel;
  }

  public boolean isApplicable(CookbookItem t){
    // Offered only for exactly one selected item that is not the root and not read-only.
    return t.hasSelection() && t.isSingleSelection() && !t.isRootSelected() && !t.isReadOnly();
  }

  @Override
  public void actionPerformed(ActionEvent e){
    parentPanel.frame.getRecipePane().getListView().renameCookbookItem();
  }

  private final ActionContext parentPanel;
}
