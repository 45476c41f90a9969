package norrirex.shoppinglist.index;

import java.util.Iterator;
import java.util.Vector;

import norrirex.shoppinglist.RecipeIndex;
import norrirex.shoppinglist.Recipe;
import norrirex.shoppinglist.Refreshable3;
import norrirex.shoppinglist.RecipeEventListener;

/**
 * This class is a callback for the cookbook model to track events and 
 * create an appropriate index task depending on the event that occured.
 *
 */
class IndexTaskListener implements Refreshable3, RecipeEventListener
{
  private final CookbookIndexManager index;

  /**
   * Turns cookbook model events into queued index tasks. Events with empty handlers need no index
   * work. The index manager makes it when it starts.
   */
  IndexTaskListener(CookbookIndexManager parent)
  {
    this.index = parent;
  }

  public void willLockCookbook(RecipeIndex source, String cookbook)
  {
  }

  public void didSaveIndex(RecipeIndex source, String cookbook)
  {
  }

  public void didResetIndex(RecipeIndex source, String cookbook)
  {
    // Failures are printed and not passed on, so the model's callback always returns normally.
    try
    {
      index.closeIndex();
    } 
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void willDeleteCookbook(RecipeIndex source, String cookbook)
  {
  }

  public void willRenameCookbook(RecipeIndex source, String cookbook)
  {
  }

  public void willUnlockCookbook(RecipeIndex source, String cookbook)
  {
  }

  public void didModifyCookbookData(RecipeIndex source, String cookbook)
  {
  }

  public void didCreateCookbook(RecipeIndex source, String cookbook)
  {
  }

  public void didModifyRecipe(RecipeIndex source, String cookbook, Recipe item)
  {
    String name = item.getFile().getName();
    // Indexing tasks are queued with priority 2. Removal, index deletion and cookbook checks use
    // 0.
    index.addTask(new RecipeIndexingTask(cookbook, name), 2);
  }
  
  public void didDeleteRecipes(RecipeIndex source, String cookbook, Recipe[] items)
  {
    String[] names = new String[items.length];
    for (int i = 0; i < items.length; i++)
      names[i] = items[i].getFile().getName();

    for (int i = 0; i < names.length; i++)
      index.addTask(new RemoveRecipesTask(cookbook, new String[] { names[i] }), 0);
  }
  
  public void didDeleteRecipe(RecipeIndex source, String cookbook, Recipe item)
  {
    String name = item.getFile().getName(); 
    index.addTask(new RemoveRecipesTask(cookbook, new String[] { name }), 0);
  }

  public void didAddRecipe(RecipeIndex source, String cookbook, Recipe item)
  {
    String name = item.getFile().getName();
    index.addTask(new RecipeIndexingTask(cookbook, name), 2);
  }

  public void didAddRecipes(RecipeIndex source, String cookbook, Vector items)
  {
    // All items are queued under taskLock and saveTasks is called once after the loop, so the
    // batch goes in as one unit.
    synchronized(CookbookIndexManager.taskLock)
    {
      for (Iterator iter = items.iterator(); iter.hasNext(); ) 
      {
        Recipe item = (Recipe)iter.next();
        String name = item.getFile().getName();
        index.pushTask(new RecipeIndexingTask(cookbook, name), 2);
      }

      index.saveTasks();
    }
  }

  public void didDeleteIndex(RecipeIndex source, String cookbook)
  {
    // Saving a cookbook queues deletion of its index.
    index.addTask(new DeleteIndexTask(cookbook), 0);
  }

  public void refresh()
  {
    // A refresh queues a check of all cookbooks.
    index.addTask(new CheckCookbooksTask(), 0);
  }
}
