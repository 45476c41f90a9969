package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Edit mode: deletes the selected articles, or else the selected aisles.
 */
class DeleteAction extends RecipeAction {
  private final SupermarketPanel owner;

  public DeleteAction(SupermarketPanel owner) {
    super(Messages.getString("deleteItem"), FileUtils.loadIcon("delete.png"), null);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.deleteSelection();
  }
}
