package norrirex.shoppinglist.index;

import norrirex.shoppinglist.Messages;
import norrirex.shoppinglist.ShoppingList;

/**
 * Run on the event thread after a task found an index damaged (CookbookIndexManager.run), whose
 * header has been reset: tells the user, and queues a check of the cookbooks, which makes each
 * index that is no longer valid again and indexes its recipes.
 */
class RebuildRunnable implements Runnable
{
  private final CookbookIndexManager manager;

  RebuildRunnable(CookbookIndexManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    ShoppingList.showStatusMessage(Messages.getString("rebuildRecipeIndexMss"), 1);
    manager.addTask(new CheckCookbooksTask(), 0);
  }
}
