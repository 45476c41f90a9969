package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Supermarket tab: creates a new supermarket from the properties chosen in its dialog and shows it.
 */
class NewSupermarketAction extends RecipeAction {
  private final SupermarketPanel owner;

  public NewSupermarketAction(SupermarketPanel owner) {
    super(Messages.getString("newSupermarketItem"), FileUtils.loadIcon("supermarket.png"), null);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.newSupermarket();
  }
}
