/*
 * Queued index task for one cookbook, with type code 6. It serializes to a Vector of the type code
 * and cookbook name, and fromVector rebuilds it from element 1. When executed, it passes the
 * cookbook to the manager's addUpdateTask instead of collecting anything itself.
 */
package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Vector;

import norrirex.shoppinglist.AliasException;
import norrirex.shoppinglist.FileUtils;
import norrirex.shoppinglist.Messages;
import norrirex.shoppinglist.ShoppingList;

/**
* Task to process an index file.
*
*/
public class GarbageCollectTask extends IndexTask
{
  String cookbook;

  public GarbageCollectTask(String cookbook)
  {
    this.cookbook = cookbook;
  }

  public int getTaskType()
  {
    return 6;
  }

  public Vector toVector()
  {
    Vector vector = new Vector();
    vector.add(new Integer(getTaskType()));
    vector.add(cookbook);

    return vector;
  }

  protected static IndexTask fromVector(Vector vector)
  {
    return new GarbageCollectTask((String)vector.get(1));
  }

  /**
   * Trace output goes to standard out only when the manager's tracing switch is on.
   */
  protected void execute(CookbookIndexManager index) throws IOException, ClassNotFoundException
  {
    if (CookbookIndexManager.isTracing())
     System.out.println("Processing garbage collecting task, cookbook "+cookbook);

    index.addUpdateTask(cookbook);
  }

  public String getDescription()
  {
    String item;
    item = Messages.getString("garbageCollectingTaskDescription");
    String name = cookbook;
    // A null or empty cookbook falls back to the default cookbook label before the $1 placeholder
    // is filled.
    if (name == null || name.equals(""))
      name = Messages.getString("defaultCookbookItem");
    return FileUtils.replace(item, "$1", name);
  }
}
