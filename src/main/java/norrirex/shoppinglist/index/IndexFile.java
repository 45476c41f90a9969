/*
 * Index file built on an IntArrayFile that pairs a bucket structure with a cell store and can
 * compact its own cells in time-limited steps. The mode, 1 for active and 0 for inactive, is kept
 * in the header, so it survives reopening. collectGarbage walks the data area from the header's
 * saved partition end and moves each valid cell down to the earliest free slot below it. It saves
 * its progress in the header after each cell, so repeated calls resume where the last one stopped.
 * When a pass reaches the end, it truncates the file and deactivates it.
 */
package norrirex.shoppinglist.index;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import norrirex.shoppinglist.ShoppingList;

public abstract class IndexFile extends IntArrayFile
{
  protected IndexBucket store;
  protected CellStore bitmap;
  protected int mode;

  protected IndexFile(File file, int headerLength, int reservedLength, int blockLength, int hashLength) throws IOException
  {
    super(file, headerLength, reservedLength, blockLength, hashLength);
    // The superclass's index field is cast to IndexBucket; createTree below returns that type.
    store = (IndexBucket)index;
    // The cell store starts right after the header and the reserved area. For example, a header of
    // 64 plus 32 reserved puts the first cell at 96.
    bitmap = createBitmap(headerLength + reservedLength, blockLength);

    mode = 0;
  } 
  
  protected IndexFile(File file) throws IOException
  {
    super(file);
    store = (IndexBucket)index;
    bitmap = createBitmap(headerLength + reservedLength, blockLength);

    // Reopening restores the mode saved in the header, whereas a newly created file starts
    // inactive.
    mode = header.getMode();
  }

  public IndexBucket initHeader()
  {
    return store;
  } 
  
  public CellStore getCellStore()
  {
    return bitmap;
  }

  protected WordIndex createTree(int offset, int headerLength, int blockLength)
  {
    return new IndexBucket(this, offset, headerLength);
  }

  protected CellStore createBitmap(int offset, int blockLength)
  {
    return new CellStore(this, offset, blockLength);
  }

  public boolean isActive()
  {
    return mode != 0;
  }

  /**
   * The header is written only when the mode changes, so repeated calls cost no I/O.
   */
  public void activate() throws IOException
  {
    if (mode != 1)
    {
      header.setMode(1);
      mode = 1;
    }
  }

  public void deactivate() throws IOException
  {
    if (mode != 0)
    {
      header.setMode(0);
      mode = 0;
    }
  }

  /**
   * Steps forward one block at a time past cells holding valid data and returns the first free
   * cell below exceedingOffset. It returns -1 if there is none or if position is -1. Example: with
   * blockLength 16, cells 96 and 112 valid, 128 free and a bound of 200, the result is 128.
   */
  public int findFreeSlot(int position, int exceedingOffset) throws IOException
  {
    if (position == -1)
      return -1;
    while (bitmap.isValidDataCell(position) && position < exceedingOffset)
    {
      if (CookbookIndexManager.isTracing())
        System.out.println("free "+position+" is not free! search...");
      position += blockLength;
    }

    if (position >= exceedingOffset)
      return -1;
    return position;
  }
  
  public boolean collectGarbage(ProgressListener listener) throws IOException
  {   
    int size = size();
    
    int partitionEnd = header.getPartitionEnd();
    // A saved partition end past the current size is discarded, and -1 means the pass starts
    // fresh.
    if (partitionEnd >= size)
      partitionEnd = -1;

    int freePosition = header.getFreePosition();
    // A free pointer at or beyond the partition end is dropped. When partitionEnd is -1, every
    // saved pointer is dropped.
    if (freePosition >= partitionEnd)
      freePosition = -1;
    
    int position = partitionEnd;
    if (position == -1)
      position = headerLength + reservedLength;
    
    boolean isTimeout = false;
    long startTime = new Date().getTime();
    // Backdating the notify time by 200 ms lets the first progress report fire almost at once.
    long notifyTime = startTime - 200;
    
    while (position < size && !isTimeout)
    {  
      long currentTime = new Date().getTime();
      if (currentTime - notifyTime > 200)
      {
        if (listener != null)    
          listener.onProgress(this, ((double)(position - headerLength - reservedLength)) / (size - headerLength - reservedLength));

        notifyTime = new Date().getTime();
      }
      
      if (bitmap.isValidDataCell(position))
      {
        // Only free cells below the current cell are reused, so a moved cell always goes toward
        // the start of the file.
        freePosition = findFreeSlot(freePosition, position);
        if (freePosition > -1)
        {
          bitmap.moveCell(position, freePosition);
          // The next candidate is the block after the moved cell; findFreeSlot skips it later if
          // it is taken.
          freePosition += blockLength;
          
          header.setFreePosition(freePosition);
        }
      }
      else if (freePosition == -1)
      {
        // free position points to first reusable cell 
        freePosition = position;
        header.setFreePosition(freePosition);
      }
      
      position += blockLength;
      
      // Saving the partition end after every cell lets an interrupted or timed-out pass resume
      // from here.
      header.setPartitionEnd(position);

      // Each call works for about one second at most, then returns with the file still active.
      if (new Date().getTime() - startTime > 1000)
        isTimeout = true;
    }

    if (CookbookIndexManager.isTracing())
      System.out.println("Garbage collection: "+
        ((position - headerLength - reservedLength) * 100f / (size - headerLength - reservedLength))+"%");
    
    if (position >= size)
    {
      // At the end of a pass, the first free cell at or after the free pointer becomes the new
      // file length.
      partitionEnd = findFreeSlot(freePosition, size);
      if (partitionEnd > -1)
      {
        if (CookbookIndexManager.isTracing())
          System.out.println("Shorten the index from "+size+" to "+partitionEnd);
        
        truncate(partitionEnd);
      }
      
      header.setPartitionEnd(-1);
      header.setFreePosition(-1);

      deactivate();
      
      if (listener != null)    
        listener.onProgress(this, 1);
    }
    sync();

    // True means the pass stopped early on an active file; a finished pass has already deactivated
    // it.
    return isActive();
  }
}
