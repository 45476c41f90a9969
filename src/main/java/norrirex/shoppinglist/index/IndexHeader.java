package norrirex.shoppinglist.index;

import java.io.IOException;

/**
 * The header at the start of an index file, one int per slot. Slot 0 holds 1 once the header is
 * written (IntArrayFile.hasValidHeader), slots 1 to 4 the four lengths the file was made with, in
 * the order initialize takes them, and the other slots the state of the index: the garbage
 * collection mode and where it resumes, the number of changes since the last clean up and where
 * the clean up resumes. Values are read from and written to the file at once.
 */
public class IndexHeader
{
  static final int SIGNATURE = 0;
  static final int WORD_COUNT = 1;
  static final int ROOT_POINTER = 2;
  static final int DATA_COUNT = 3;
  static final int CELL_COUNT = 4;
  static final int MODE = 5;
  static final int PARTITION_END = 6;
  static final int FREE_POSITION = 7;
  static final int COUNT = 8;
  static final int FIRST_LOCATION = 9;
  static final int SIZE = 10;

  private final IntArrayFile file;
  private final int[] values = new int[SIZE];

  public IndexHeader(IntArrayFile file)
  {
    this.file = file;
  }

  /**
   * Sets the values of a new file; beginWrite writes them.
   */
  public void initialize(int wordCount, int rootPointer, int dataCount, int cellCount)
  {
    values[SIGNATURE] = 1;
    values[WORD_COUNT] = wordCount;
    values[ROOT_POINTER] = rootPointer;
    values[DATA_COUNT] = dataCount;
    values[CELL_COUNT] = cellCount;
    values[MODE] = 0;
    values[PARTITION_END] = -1;
    values[FREE_POSITION] = -1;
    values[COUNT] = 0;
    values[FIRST_LOCATION] = -1;
  }

  /**
   * Writes the values set by initialize to the file.
   */
  public void beginWrite() throws IOException
  {
    file.writeInts(0, values);
  }

  /**
   * Marks the file as not valid, so that it is made again the next time it is opened.
   */
  public void reset() throws IOException
  {
    file.writeInt(SIGNATURE, 0);
  }

  public int getWordCount() throws IOException
  {
    return file.readInt(WORD_COUNT);
  }

  public int getRootPointer() throws IOException
  {
    return file.readInt(ROOT_POINTER);
  }

  public int getDataCount() throws IOException
  {
    return file.readInt(DATA_COUNT);
  }

  public int getCellCount() throws IOException
  {
    return file.readInt(CELL_COUNT);
  }

  public int getMode() throws IOException
  {
    return file.readInt(MODE);
  }

  public void setMode(int mode) throws IOException
  {
    file.writeInt(MODE, mode);
  }

  public int getPartitionEnd() throws IOException
  {
    return file.readInt(PARTITION_END);
  }

  public void setPartitionEnd(int position) throws IOException
  {
    file.writeInt(PARTITION_END, position);
  }

  public int getFreePosition() throws IOException
  {
    return file.readInt(FREE_POSITION);
  }

  public void setFreePosition(int position) throws IOException
  {
    file.writeInt(FREE_POSITION, position);
  }

  public int getCount() throws IOException
  {
    return file.readInt(COUNT);
  }

  public void setCount(int count) throws IOException
  {
    file.writeInt(COUNT, count);
  }

  public int getFirstLocation() throws IOException
  {
    return file.readInt(FIRST_LOCATION);
  }

  public void setFirstLocation(int location) throws IOException
  {
    file.writeInt(FIRST_LOCATION, location);
  }
}
