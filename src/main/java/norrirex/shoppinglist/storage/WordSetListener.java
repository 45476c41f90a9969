package norrirex.shoppinglist.storage;

import java.util.TreeSet;
import java.util.Vector;

/**
 * An interface for receiving events concerning words being added and removed.
 */
public interface WordSetListener {
  
  /**
   * Called with both the added and the removed words.
   */
  public void mergeWords(TreeSet addedWords, Vector removedWords);
  
  /**
   * Called with words that have been removed.
   */
  public void removeWords(TreeSet removedWords);
  
  /**
   * Called with words that have been added.
   */
  public void addWords(TreeSet addedWords);
  
}
