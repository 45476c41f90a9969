package norrirex.shoppinglist.index;

import java.io.IOException;

/**
 * The word table of an index file: maps each word to the chain of values stored for it.
 */
public interface WordIndex
{
  /**
   * Empties the table.
   */
  public void clear() throws IOException;

  /**
   * Adds a value to the values of the word.
   */
  public void addWord(String word, int value) throws IOException;

  /**
   * Returns the first cell of the chain that holds the word, or -1 if it has none.
   */
  public int lookup(String word) throws IOException;
}
