package norrirex.shoppinglist.storage;

import java.io.File;
import java.io.IOException;

import norrirex.shoppinglist.index.WordIndex2;

/**
 * A full text index kept in the file fullTextIndex.dat inside a directory.
 * Words are stored in lowercase.
 */
public class FullTextIndex extends WordIndex2 {
  
  protected final File directory;
  
  /**
   * Open an existing FullTextIndex.
   */
  public FullTextIndex(File directory)
    throws IOException
    {
    // Both constructors and isFormatted use the same file name inside the directory.
    super(new File(directory, "fullTextIndex.dat"));
    this.directory = directory;
  }
  
  
  /**
   * Format a new FullTextIndex in a directory.
   */
  public FullTextIndex(File path, int cellCount, int headerLength, int cellSize, int capacity)
    throws IOException
    {
    super(new File(path, "fullTextIndex.dat"), cellCount, headerLength, cellSize, capacity);
    this.directory = path;
  }
  
  
  public static boolean isFormatted(File path)
    {
    File file = new File(path, "fullTextIndex.dat");
    return WordIndex2.hasValidHeader(file);
  }
  
  
  public void sync()
    throws IOException
    {
    // Forces all changes of the index file to disk.
    super.sync();
  }
  
  
  /**
   * Add this word, in lowercase, into the word list together with the
   * number for the post that's being indexed.
   */
  public void putWord(String word, int postPointer)
    throws IOException
    {
    // Lowercased with the default locale, so lookups have to lowercase words the same way to
    // match.
    super.putWord(word.toLowerCase(), postPointer);
  }
  
}
