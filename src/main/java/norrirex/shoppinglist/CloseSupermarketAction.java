package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Supermarket tab: closes the supermarket that is shown and goes back to the main supermarket,
 * selecting its node.
 */
class CloseSupermarketAction extends RecipeAction {
  private final SupermarketPanel owner;

  public CloseSupermarketAction(SupermarketPanel owner) {
    super(Messages.getString("closeSupermarketItem"), FileUtils.loadIcon("close.png"), null);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // its node in the navigation tree shows it (TreeSelectionHandler)
    owner.owner.selectNode("");
  }
}
