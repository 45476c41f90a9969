package norrirex.shoppinglist.storage;

/**
 * A listener for notifying an instance of any scores that are
 * listed.
 */
public interface ScoreListener {
  
  /**
   * Received when an object is given a particular score, passing both
   * the object identifier and the score.
   */
  public void onScore(Object key, double score);
  
}
