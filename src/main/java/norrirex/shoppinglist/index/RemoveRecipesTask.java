/*
 * Queued index task that removes named recipe files from one cookbook's index. It serializes to a
 * Vector of type code 4, the cookbook and the name array, and fromVector rebuilds it from those
 * positions. Execute passes the cookbook and names to the manager's removeCookbookFiles.
 */
package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Vector;

import norrirex.shoppinglist.AliasException;
import norrirex.shoppinglist.Messages;
import norrirex.shoppinglist.ShoppingList;

/**
 * Task to process an index file.
 *
 */
public class RemoveRecipesTask extends IndexTask
{
  String cookbook;
  String[] recipeNames;

  public RemoveRecipesTask(String cookbook, String[] recipeNames)
  {
    this.cookbook = cookbook;
    this.recipeNames = recipeNames;
  }
 
  public int getTaskType()
  {
    return 4;
  }

  public Vector toVector()
  {
    Vector vector = new Vector();
    vector.add(new Integer(getTaskType()));
    vector.add(cookbook);
    vector.add(recipeNames);

    return vector;
  }

  protected static IndexTask fromVector(Vector vector)
  {
    return new RemoveRecipesTask((String)vector.get(1), (String[])vector.get(2));
  }

  protected void execute(CookbookIndexManager index) throws IOException, ClassNotFoundException
  {
    // With tracing on, the message reads recipeNames[0], so the array must hold at least one name.
    if (CookbookIndexManager.isTracing())
      System.out.println("Processing remove recipes from index task, cookbook "+cookbook+", "+recipeNames.length+" recipe(s) starting with "+recipeNames[0]);
    
    index.removeCookbookFiles(cookbook, recipeNames);
  }

  public String getDescription()
  {
    // Unlike the cleanup and update tasks, this description names no cookbook.
    return Messages.getString("removeRecipesTaskDescription");
  }
}
