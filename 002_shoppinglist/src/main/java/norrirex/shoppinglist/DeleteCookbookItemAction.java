package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class DeleteCookbookItemAction extends TargetMenuItem<CookbookItem> {

  public DeleteCookbookItemAction(ActionContext parentPanel){
    super(parentPanel, Messages.getString("deleteCookbookItem"));
    this.parentPanel = parentPanel;
  }

  /**
   * Needs at least one selected item, the root not among them and a writable cookbook item;
   * several items may be selected.
   */
  public boolean isApplicable(CookbookItem t){
    return t.hasSelection() && !t.isRootSelected() && !t.isReadOnly();
  }

  @Override
  public void actionPerformed(ActionEvent e){
    parentPanel.app.getMainPane().getActiveView().deleteCookbookItem();
  }

  private final ActionContext parentPanel;
}
