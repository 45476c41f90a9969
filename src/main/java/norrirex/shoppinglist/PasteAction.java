package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Edit mode: pastes what was cut after the selected row.
 */
class PasteAction extends RecipeAction {
  private final SupermarketPanel owner;

  public PasteAction(SupermarketPanel owner) {
    super(Messages.getString("pasteItem"), FileUtils.loadIcon("paste.png"), null);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.pasteSelection();
  }
}
