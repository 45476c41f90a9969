package norrirex.shoppinglist.index;

/**
 * Told how far a long index operation (compaction, garbage collection) has come.
 */
public interface ProgressListener
{
  /**
   * @param origin the index file being worked on
   * @param fraction the part done, from 0 to 1
   */
  public void onProgress(Object origin, double fraction);
}
