package norrirex.shoppinglist;

import java.io.IOException;

/**
 * A problem found in a recipe index file. The index manager rebuilds the index of the cookbook
 * whose task failed with it (CookbookIndexManager.run).
 */
public class IndexException extends IOException
{
  public IndexException(String message)
  {
    super(message);
  }
}
