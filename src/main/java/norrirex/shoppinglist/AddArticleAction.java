package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Edit mode: adds an article (an item) after the selected one, in the selected aisle.
 */
class AddArticleAction extends RecipeAction {
  private final SupermarketPanel owner;

  public AddArticleAction(SupermarketPanel owner) {
    super(Messages.getString("newArticleItem"), FileUtils.loadIcon("addItem.png"), null);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.addArticle();
  }
}
