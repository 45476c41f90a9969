package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Edit mode: moves the selected articles, or else the selected aisles, up by one row.
 */
class MoveUpAction extends RecipeAction {
  private final SupermarketPanel owner;

  public MoveUpAction(SupermarketPanel owner) {
    super(Messages.getString("moveUpItem"), FileUtils.loadIcon("up.png"), null);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.moveSelectionUp();
  }
}
