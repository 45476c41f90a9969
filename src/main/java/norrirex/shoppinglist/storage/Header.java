package norrirex.shoppinglist.storage;

import java.io.IOException;

/**
 * The header at the start of a CellFile, one cell a value: cell 0 holds 1 once the header is
 * written (CellFile.isFormatted), cells 1 to 4 the dimensions the file was formatted with, in the
 * order initialize takes them. initialize keeps the values until flush writes them; the getters
 * read them from the file.
 */
public class Header {
  static final int FORMATTED = 0;
  static final int CELL_COUNT = 1;
  static final int HEADER_LENGTH = 2;
  static final int CELL_SIZE = 3;
  static final int CAPACITY = 4;

  private final CellFile file;
  private final int[] values = new int[5];

  public Header(CellFile file)
    {
    this.file = file;
  }

  public void initialize(int cellCount, int headerLength, int cellSize, int capacity)
    {
    values[FORMATTED] = 1;
    values[CELL_COUNT] = cellCount;
    values[HEADER_LENGTH] = headerLength;
    values[CELL_SIZE] = cellSize;
    values[CAPACITY] = capacity;
  }

  public void flush()
    throws IOException
    {
    file.writeCells(0, values);
  }

  public int getCellCount()
    throws IOException
    {
    return file.readCell(CELL_COUNT);
  }

  public int getHeaderLength()
    throws IOException
    {
    return file.readCell(HEADER_LENGTH);
  }

  public int getCellSize()
    throws IOException
    {
    return file.readCell(CELL_SIZE);
  }

  public int getCapacity()
    throws IOException
    {
    return file.readCell(CAPACITY);
  }
}
