package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Edit mode: cuts the selected articles, or else the selected aisles, to be pasted elsewhere.
 */
class CutAction extends RecipeAction {
  private final SupermarketPanel owner;

  public CutAction(SupermarketPanel owner) {
    super(Messages.getString("cutItem"), FileUtils.loadIcon("cut.png"), null);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.copySelection();
  }
}
