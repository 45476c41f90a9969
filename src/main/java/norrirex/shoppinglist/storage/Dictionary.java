package norrirex.shoppinglist.storage;

import java.io.IOException;

/**
 * The word table of a CellFile: maps each word to the chain of posts stored for it.
 */
public interface Dictionary {

  /**
   * Sets up the empty table of a newly formatted file.
   */
  public void load() throws IOException;

  /**
   * Adds a post to the posts of the word.
   */
  public void putWord(String word, int postPointer) throws IOException;

  /**
   * Returns the first cell of the chain that holds the word, or -1 if it has none.
   */
  public int lookupWord(String word) throws IOException;
}
