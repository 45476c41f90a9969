package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Supermarket tab: starts editing the supermarket (or the main supermarket) that is shown, keeping the selection.
 */
class EditSupermarketAction extends RecipeAction {
  private final SupermarketPanel owner;

  public EditSupermarketAction(SupermarketPanel owner) {
    super(Messages.getString("editSupermarketItem"), FileUtils.loadIcon("edit.png"), null);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.restoreSelection();
  }
}
