package norrirex.shoppinglist.storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file consisting of a sequence of cells of four bytes each that can be
 * read and written quickly.
 *
 * This is subclassed in order to actually provide functionality, otherwise
 * this class in itself is not very useful.
 */
public abstract class CellFile {
  
  /**
   * Every cell position in this class counts four-byte cells from the very start of the file,
   * header included, so the byte offset is always cell * 4.
   */
  protected final int cellCount;
  protected final int headerLength;
  protected final int cellSize;
  protected final int capacity;
  protected final File file;
  protected RandomAccessFile raf;
  
  protected Header header;
  protected Dictionary words;
  
  /** A lock that lets only one writer at a time write data. */
  protected Object writeLock = new Object();
  
  
  /**
   * Open a new CellFile, creating it if necessary. Note that this constructor
   * is protected and can only be called from a subclass.
   */
  protected CellFile(File file, int cellCount, int headerLength, int cellSize, int capacity)
    throws IOException
    {
    this.file = file;
    this.cellCount = cellCount;
    this.headerLength = headerLength;
    this.cellSize = cellSize;
    this.capacity = capacity;
      
    // Mode "rw" creates the file when it is missing. It is opened before the header and index are
    // built and before the header is flushed.
    this.raf = new RandomAccessFile(file, "rw");
    
    // Create the header
    
    this.header = createHeader(cellCount, headerLength, cellSize, capacity);
    
    // Open the index
    
    words = openIndex(cellCount, headerLength, cellSize);
    
    // Now flush the header
    
    flushHeader();
  }
  
  
  /**
   * Open an existing CellFile. Note that this constructor is protected
   * and can only be called from a subclass.
   */
  protected CellFile(File file)
    throws IOException
    {
    this.file = file;
    this.raf = new RandomAccessFile(file, "rw");
    
    // Open the header
    
    this.header = newHeader();
    
    // The dimensions come from the stored header, so the header has to be read before the index is
    // created from them.
    cellCount = header.getCellCount();
    headerLength = header.getHeaderLength();
    cellSize = header.getCellSize();
    // Unlike the formatting constructor, this path builds the index with createIndex without
    // calling load(), and it does not flush the header.
    capacity = header.getCapacity();
    
    // Open the index
    
    words = createIndex(cellCount, headerLength, cellSize);
  }
  
  
  /**
   * Flush the header of the file to disk.
   */
  private void flushHeader()
    throws IOException
    {
    header.flush();
  }
  
  
  /**
   * Make sure that all changes are written to disk.
   */
  public void sync()
    throws IOException
    {
    // fsync to make sure all changes made it to disk
    raf.getChannel().force(true);
  }
  
  
  /**
   * Add this word into the word list, together with the number for the
   * post that's being indexed.
   */
  public void putWord(String word, int postPointer)
    throws IOException
    {
    words.putWord(word, postPointer);
  }
  
  
  /**
   * Looks up the pointer to the vector of posts connected to a word.
   */
  protected int lookupWord(String word)
    throws IOException
    {
    return words.lookupWord(word);
  }
  
  
  /**
   * Close the file that backs this index.
   */
  public void close()
    throws IOException
    {
    // Flush the writes to disk first - this is a public method
    // and so expects a flushed disk.
    sync();
    raf.close();
  }
  
  
  /**
   * Test whether this file is ready to be opened.
   */
  public static boolean isFormatted(File file)
    {
    if (file.exists()) {
      try {
        RandomAccessFile raf = null;
        
        try {
          raf = new RandomAccessFile(file, "r");
          
          // Only a first big-endian int of 1 counts as formatted. A file shorter than four bytes
          // throws EOFException here, which gives false.
          int firstCell = raf.readInt();
          
          if (firstCell == 1) {
            return true;
          }
        } finally {
          // Runs on the return-true path as well, so the file is never left open.
          if(null != raf) raf.close();
        }
      }
      catch (IOException e) {
        return false;
      }
    }
    
    return false;
  }
  
  
  //--------------------- Header stuff -----------------------------

  
  protected Header getHeader()
    {
    return header;
  }
  
  
  /**
   * Create a new Header of the type suitable to this CellFile and
   * initialize it with the correct cellCount and cellSize.
   */
  protected Header createHeader(int cellCount, int headerLength, int cellSize, int capacity)
    throws IOException
    {
    Header header = newHeader();
    header.initialize(cellCount, headerLength, cellSize, capacity);
    return header;
  }
  
  
  /**
   * Open the index that's managed to a CellFile.
   */
  protected Dictionary openIndex(int cellCount, int headerLength, int cellSize)
    throws IOException
    {
    Dictionary words = createIndex(cellCount, headerLength, cellSize);
    words.load();
    return words;
  }
  
  
  /**
   * Create an empty Dictionary of the correct type for the specific CellFile
   * that this is for.
   */
  protected abstract Dictionary createIndex(int cellCount, int headerLength, int cellSize);
  
  
  /**
   * Create a Header file for a CellFile.
   */
  protected Header newHeader()
    {
    return new Header(this);
  }
  
  
  //----------------- Cell IO Routines ------------------------
  
  
  /**
   * Return the current cell count of the file.
   */
  public int getCellCount()
    throws IOException
    {
    // Counts every whole cell, header included. A trailing partial cell is dropped, e.g. 10 bytes
    // give 2 cells.
    return (int)raf.length() / 4;
  }
  
  
  /**
   * Set the length of the file either by truncating it or by extending it.
   * This method does not initialize any extra space created.
   */
  public void setCellCount(int newCellCount)
    throws IOException
    {
    // Takes a count of cells and sets the length in bytes. The content of any extended space is
    // unspecified, so callers have to fill it themselves.
    raf.setLength(newCellCount * 4);
  }
  
  
  /**
   * Read in a single cell from the CellFile.
   *
   * @param cell  The position of the cell as a count from the beginning of the file.
   */
  protected int readCell(int cell)
    throws IOException
    {
    int value;
    
    // Access to the raf has to be synchronized so that calls from different
    // threads can not run when the file pointer is in the middle of a
    // read.
    synchronized (raf) {
      // Seek and read share the file pointer, so both have to happen under the same raf lock.
      raf.seek(cell * 4);
      value = raf.readInt();
    }
    
    return value;
  }
  
  
  /**
   * Fills the whole buffer with consecutive cells starting at cell. Running past the end throws
   * EOFException, and entries read before that are already overwritten.
   */
  protected int[] readCells(int cell, int[] buffer)
    throws IOException
    {
    synchronized (raf) {
      raf.seek(cell * 4);
      
      for (int i = 0; i < buffer.length; i++) {
        buffer[i] = raf.readInt();
      }
    }
    
    return buffer;
  }
  
  
  /**
   * Lock order is always writeLock first and raf second; reversing it in any method could
   * deadlock. Readers take only raf, so encoding never blocks them.
   */
  protected void writeCells(int cell, int[] cells)
    throws IOException
    {
    // Synchronize on the writeLock so that only one writer runs at a time.
    synchronized (writeLock) {
      // Create a ByteArrayOutputStream that we'll write the new data to
      // before touching the file.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // DataOutputStream writes big-endian ints, which matches readInt in readCell and readCells.
      DataOutputStream out = new DataOutputStream(bos);
      
      for (int i = 0; i < cells.length; i++) {
        out.writeInt(cells[i]);
      }
      
      out.flush();
      out.close();
      
      // Now copy the data into RAM so that the raf is only held for the write.
      byte[] bytes = bos.toByteArray();
      
      // Now synchronize the raf so that no read runs in the middle of the write.
      synchronized (raf) {
        raf.seek(cell * 4);
        raf.write(bytes, 0, cells.length * 4);
      }
    }
  }
  
  
  /**
   * Writes size copies of value starting at cell. A size of 0 writes nothing.
   */
  protected void fillCells(int cell, int size, int value)
    throws IOException
    {
    // Synchronize on the writeLock so that only one writer runs at a time.
    synchronized (writeLock) {
      // Create a ByteArrayOutputStream that we'll write the new data to
      // before touching the file.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bos);
      
      for (int i = 0; i < size; i++) {
        out.writeInt(value);
      }
      
      out.flush();
      out.close();
      
      // Now copy the data into RAM so that the raf is only held for the write.
      byte[] bytes = bos.toByteArray();
      
      // Now synchronize the raf so that no read runs in the middle of the write.
      synchronized (raf) {
        raf.seek(cell * 4);
        raf.write(bytes, 0, size * 4);
      }
    }
  }
  
  
  /**
   * Add more cells onto the end of the file.
   *
   * @return  The index of the first new cell, counting from the first cell being 0.
   */
  protected int appendCells(int size, int value)
    throws IOException
    {
    int firstNewCell;
    
    // Synchronize on the writeLock so that only one writer runs at a time.
    synchronized (writeLock) {
      // Create a ByteArrayOutputStream that we'll write the new data to
      // before touching the file.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bos);
      
      for (int i = 0; i < size; i++) {
        out.writeInt(value);
      }
      
      out.flush();
      out.close();
      
      // Now copy the data into RAM so that the raf is only held for the write.
      byte[] bytes = bos.toByteArray();
      
      synchronized (raf) {
        // Read the current size of the file and check that the cells past the
        // header make up whole blocks of cellSize.
        long fileSize = raf.length();
        
        // The check, seek and write all run under one raf lock, so two appends can never both see
        // the same end of file.
        if ((fileSize / 4) > cellCount + headerLength) {
          // Example: cellCount 10, headerLength 6 and cellSize 8 with a 96-byte file give 24
          // cells, and 24 - 16 = 8 is one whole block.
          if (((fileSize / 4) - cellCount - headerLength) % cellSize != 0) {
            throw new CorruptFileException((int)(fileSize / 4), cellCount + headerLength, cellSize);
          }
        }
        
        // Move our file pointer to the end of the file.
        raf.seek(fileSize);
      
        // And write the data.
        raf.write(bytes, 0, size * 4);
        
        // The first new cell is the old length in cells, e.g. a 96-byte file returns cell 24.
        firstNewCell = (int)fileSize / 4;
      }
    }
    
    return firstNewCell;
  }
  
  
  /**
   * Writes a cell of data to the file.
   *
   * @param cell   The position of the cell as a cell count from the beginning of the file.
   */
  protected void writeCell(int cell, int value)
    throws IOException
    {
    // Synchronized on the writeLock so that only one writer runs at a time.
    synchronized (writeLock) {
      // Access to the raf has to be synchronized so that calls from different
      // threads can not run when the file pointer is in the middle of a
      // read or write.
      synchronized (raf) {
        raf.seek(cell * 4);
        raf.writeInt(value);
      }
    }
  }
  
  
  /**
   * Read in bytes from the file, starting at the beginning of a cell.
   */
  protected byte[] readBytes(int cell, byte[] buffer, int off, int len)
    throws IOException
    {
    synchronized (raf) {
      raf.seek(cell * 4);
      // off and len index into buffer, not into the file.
      raf.read(buffer, off, len);
    }
    
    return buffer;
  }
  
  
  /**
   * Writes bytes to the file, starting at the beginning of a cell.
   *
   * @param cell   The position of the cell as a cell count from the beginning of the file.
   */
  protected void writeBytes(int cell, byte[] bytes)
    throws IOException
    {
    // Synchronized on the writeLock so that only one writer runs at a time.
    synchronized (writeLock) {
      // Access to the raf has to be synchronized so that calls from different
      // threads can not run when the file pointer is in the middle of another
      // read or write.
      synchronized (raf) {
        raf.seek(cell * 4);
        // Writes all of bytes. A length that is not a multiple of four ends partway through a
        // cell.
        raf.write(bytes);
      }
    }
  }
  
  
}
