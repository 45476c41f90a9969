package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Vector;

/**
 * A task of the index manager's queue. The queue holds the tasks as vectors (toVector), which
 * start with the task's type code: 0 search, 1 index a recipe, 2 delete an index, 3 check the
 * cookbooks, 4 remove recipes, 5 clean up, 6 collect garbage.
 */
public abstract class IndexTask
{
  /**
   * The stored form of the task, read back by fromVector.
   */
  public abstract Vector toVector();

  protected abstract void execute(CookbookIndexManager index) throws IOException, ClassNotFoundException;

  /**
   * The text shown in the status bar while the task runs.
   */
  public abstract String getDescription();

  /**
   * Makes the task back from its stored form.
   */
  protected static IndexTask fromVector(Vector vector) throws IOException
  {
    int type = ((Integer)vector.get(0)).intValue();
    switch (type)
    {
      case 0: return SearchTask.fromVector(vector);
      case 1: return RecipeIndexingTask.fromVector(vector);
      case 2: return DeleteIndexTask.fromVector(vector);
      case 3: return CheckCookbooksTask.fromVector(vector);
      case 4: return RemoveRecipesTask.fromVector(vector);
      case 5: return CleanUpTask.fromVector(vector);
      case 6: return GarbageCollectTask.fromVector(vector);
      default: throw new IOException("Unknown index task type: "+type);
    }
  }
}
