package norrirex.shoppinglist.storage;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

import norrirex.shoppinglist.index.BackwardPointerException;
import norrirex.shoppinglist.index.ForwardPointerException;

/**
 * The chained blocks of a CellFile that a WordList walks, getCellSize() cells each: cell 0 of a
 * block links to the next block, cell 1 back to the cell that links to it, cell 2 holds the type
 * of the block and the entries start at cell 3. -1 is no link or an empty entry. A word's block
 * holds the first and the last block of its posts at cells 3 and 4.
 */
public class IndexFile {

  private final CellFile cellFile;

  public IndexFile(CellFile cellFile)
    {
    this.cellFile = cellFile;
  }

  public CellFile getCellFile()
    {
    return cellFile;
  }

  public int getCellSize()
    {
    return cellFile.cellSize;
  }

  /**
   * Reads a link forward. It must point past its own cell: any other value means a broken chain.
   */
  public int readValue(int cell)
    throws IOException
    {
    int value = cellFile.readCell(cell);
    if (value > -1 && value <= cell) {
      throw new ForwardPointerException(cell, value);
    }
    return value;
  }

  /**
   * Reads a link back, which must point before its own cell.
   */
  public int readLink(int cell)
    throws IOException
    {
    int value = cellFile.readCell(cell);
    if (value > -1 && value >= cell) {
      throw new BackwardPointerException(cell, value);
    }
    return value;
  }

  /**
   * Appends an empty block linked back to previous, of the given type, and returns its first cell.
   */
  public int allocateCell(int previous, int type)
    throws IOException
    {
    int newCell = cellFile.appendCells(getCellSize(), -1);
    cellFile.writeCell(newCell + 1, previous);
    cellFile.writeCell(newCell + 2, type);
    return newCell;
  }

  public void freeCell(int cell)
    throws IOException
    {
    cellFile.fillCells(cell, getCellSize(), -1);
  }

  /**
   * The posts of the word whose block starts at wordCell, sorted and without repeats.
   */
  public TreeSet readWords(int wordCell)
    throws IOException
    {
    TreeSet posts = new TreeSet();
    if (wordCell == -1) {
      return posts;
    }
    int[] cells = new int[getCellSize()];
    for (int block = readValue(wordCell + 3); block != -1; block = readValue(block)) {
      cellFile.readCells(block, cells);
      for (int i = 3; i < cells.length; i++) {
        if (cells[i] != -1) {
          posts.add(new Integer(cells[i]));
        }
      }
    }
    return posts;
  }

  /**
   * Writes the posts into the empty block firstCell, appending blocks when it is full. Returns the
   * last block, which the word keeps at its cell 4.
   */
  public int writeWords(int firstCell, TreeSet posts)
    throws IOException
    {
    int block = firstCell;
    int position = 3;
    for (Iterator i = posts.iterator(); i.hasNext(); position++) {
      if (position >= getCellSize()) {
        int next = allocateCell(block, -1);
        cellFile.writeCell(block, next);
        block = next;
        position = 3;
      }
      cellFile.writeCell(block + position, ((Integer) i.next()).intValue());
    }
    return block;
  }
}
