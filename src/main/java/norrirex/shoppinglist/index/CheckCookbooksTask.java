package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Vector;

import norrirex.shoppinglist.Messages;

/**
 * Task to bring the indexes in line with the cookbooks: the index of a cookbook that is gone is
 * deleted, and a cookbook without an index gets one, with a task for each of its recipes. Queued
 * when the index manager starts and when the cookbooks are refreshed.
 */
public class CheckCookbooksTask extends IndexTask
{
  public int getTaskType()
  {
    return 3;
  }

  public Vector toVector()
  {
    Vector vector = new Vector();
    vector.add(new Integer(getTaskType()));
    return vector;
  }

  protected static IndexTask fromVector(Vector vector)
  {
    return new CheckCookbooksTask();
  }

  protected void execute(CookbookIndexManager index) throws IOException, ClassNotFoundException
  {
    if (CookbookIndexManager.isTracing())
      System.out.println("Processing check cookbooks task");

    index.syncIndexes();
  }

  public String getDescription()
  {
    return Messages.getString("checkCookbooksTaskDescription");
  }
}
