package norrirex.shoppinglist.storage;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * A cursor over the chain of word entries stored in an IndexFile.
 */
public class WordList {
  
  /**
   * cell is the first cell of the current block and position is the offset into it, so the cell
   * used is always cell + position. Offsets 0 to 2 are the block header: offset 0 links to the
   * next block and offset 1 back to the previous one.
   */
  int cell;
  int nextCell;
  int position;
  int cellValue;
  boolean atEnd;
  
  private final IndexFile file;
  
  
  public WordList(IndexFile file, int startCell)
    throws IOException
    {
    this.file = file;
    
    cellValue = -1;
    atEnd = false;
    this.cell = startCell;
    
    // The first cell of a chain links to the next chain
    nextCell = file.readValue(this.cell);
    
    // Entries start after the chain header
    position = 3;
    // A -1 in the first entry means the list is empty.
    cellValue = readPointer();
    
    if (cellValue == -1) {
      atEnd = true;
    }
  }
  
  
  /**
   * Moves to the next position, following the chain when the current cell
   * is full, and marks the end of the list if there is no further chain.
   */
  public void advance()
    throws IOException
    {
    position++;
    // Crossing the end of a block moves to offset 3 of the next block. With no next block, atEnd
    // is set and position stays past the block.
    if (position >= file.getCellSize()) {
      if (!nextChain()) {
        atEnd = true;
      }
    }
  }
  
  
  /**
   * Sets the word list to point to the next cell in the chain. Returns true
   * if the cell was still linked to further data, returning false if this
   * was the last link in the chain.
   */
  public boolean nextChain()
    throws IOException
    {
    // A link of -1 ends the chain.
    if (nextCell == -1) {
      return false;
    }
    
    cell = nextCell;
    nextCell = file.readValue(cell);
    position = 3;
    return true;
  }
  
  
  public void advanceOrInsert(int cellCount)
    throws IOException
    {
    position++;
    
    if (position >= file.getCellSize()) {
      insertAfter(cellCount);
    }
  }
  
  
  public void insertAfter(int cellCount)
    throws IOException
    {
    // The old block is linked to the new one before the cursor moves. The new block then becomes
    // current with no successor.
    nextCell = file.allocateCell(cell, cellCount);
    file.getCellFile().writeCell(cell, nextCell);
    position = 3;
    cell = nextCell;
    nextCell = -1;
    atEnd = false;
  }
  
  
  /**
   * Return the word stored in the current chain cell.
   *
   * The entry holds the vector pointer twice, followed by the number of
   * cells in the word and then the bytes of the word itself.
   *
   * Returns null if we've run off the end of the list.
   */
  public String readWord()
    throws IOException
    {
    if (atEnd) {
      return null;
    }
    
    // A word is always read from offset 3, so each block holds the start of one word only.
    position = 3;
    cellValue = readPointer();
    
    if (cellValue == -1) {
      return null;
    }
    
    // Move to the size of the word
    advance();
    advance();
    
    // Read in the size of the word
    StringBuffer name = new StringBuffer();
    // The two advances above skipped both vector pointers. count is the number of four-byte cells
    // in the word, e.g. 5 UTF-8 bytes give 2.
    int count = readCount();
    byte[] buffer = new byte[count * 4];
    // Pre-filling with -1 makes any cell that is never read count as padding.
    Arrays.fill(buffer, (byte)-1);
    
    // Read the bytes of the word in from the file.
    int cellCount = 0;
    while (cellCount * 4 < buffer.length && !atEnd) {
      advance();
      
      // Read one whole cell of the word at a time
      file.getCellFile().readBytes(cell + position, buffer, cellCount * 4, 4);
      cellCount++;
    }
    
    // Compute the length of the string, looking in the last cell for the first
    // padding byte (0xFF). Such a byte never occurs in UTF-8, so the first one
    // marks the end of the word.
    int stringBytes = Math.max(cellCount - 1, 0) * 4;
    // Only the last cell read is scanned, so earlier cells count as full. Example: "bread" fills
    // [b,r,e,a,d,-1,-1,-1]; the scan starts at 4 and stops at 5.
    while (stringBytes < buffer.length && buffer[stringBytes] != -1) {
      stringBytes++;
    }
    
    // And return the final string
    return new String(buffer, 0, stringBytes, "UTF-8");
  }
  
  
  /**
   * Skip a word and point the list at the start of the next word. Returns
   * the value at the start of the word that was skipped.
   */
  public int skipWord()
    throws IOException
    {
    if (atEnd) {
      return -1;
    }
    
    position = 3;
    cellValue = readPointer();
    
    if (cellValue == -1) {
      atEnd = true;
      return cellValue;
    }
    
    // Skip the two vector pointers to reach the size of the word.
    advance();
    advance();
    
    // And get the length of the word
    int size = readCount();
    
    // After size advances the cursor rests on the last word cell, not past it.
    for (int i = 0; i < size; i++) {
      if (atEnd) {
        break;
      }
      advance();
    }
    
    return cellValue;
  }
  
  
  /**
   * Return the value to which the word list is currently pointing.
   */
  public int readCount()
    throws IOException
    {
    // Reads the raw cell, unlike readPointer, which goes through file.readValue.
    return file.getCellFile().readCell(cell + position);
  }
  
  
  /**
   * Return the value at the current position, read through the index file.
   */
  public int readPointer()
    throws IOException
    {
    return file.readValue(cell + position);
  }
  
  
  /**
   * Writes the value into the word list at the current position.
   */
  public void writeCount(int cellCount)
    throws IOException
    {
    file.getCellFile().writeCell(cell + position, cellCount);
  }
  
  
  //------------------------ Word Lookup/Modification -------------------------
  
  
  /**
   * Find a word in the list, following the chain until it is found.
   * Returns the cell in which the word was found, or the cell of the newly
   * added word if it was missing and createIfMissing is set, else -1.
   */
  public int findWord(String word, boolean createIfMissing)
    throws IOException
    {
    // Tracks the block where the current word started, which is the value returned when the word
    // is found.
    int lastWordCell = cell;
    
    String name = readWord();
    
    if (name == null) {
      if (createIfMissing) {
        // Return the location of the new word
        return addWord(word);
      }
      else {
        return -1;
      }
    }
    
    // Look for the word, comparing it to each entry in the list.
    while (name != null && !word.equals(name)) {
      
      // Move on to the next cell of the list in order to compare
      // against the next word.
      
      if (nextChain()) {
        lastWordCell = cell;
        name = readWord();
      }
      else {
        name = null;
      }
    }
    
    // A new block is appended after the current one, and the word is written there.
    if (name == null) {
      if (createIfMissing) {
        // Append a new chain cell for the word
        insertAfter(0);
        
        // Return the location of the new word.
        return addWord(word);
      }
      else {
        return -1;
      }
    }
    else {
      // Return the posistion of the cell where we found the
      // word.
      return lastWordCell;
    }
  }
  
  
  /**
   * Modify the word list to add in another word in the current cell.
   *
   * This routine creates an empty vector of posts for the new word, stores
   * the pointer to it and then writes out the new word.
   *
   * Note that a search should already have been made to check that this word is not
   * in the word list before attempting to add it.
   *
   * Returns the location of the cell at the start of the word, thus allowing a posting
   * cell to be attached.
   */
  public int addWord(String word)
    throws IOException
    {
    // Start writing at the first position after the chain header
    
    position = 3;
    // The block is returned so that callers can attach postings to it.
    int firstCell = cell;
    
    // Allocate a small vector of posts and store its pointer twice
    cellValue = file.allocateCell(cell + position, 2);
    // The same pointer goes into offsets 3 and 4. needsCompaction reads these as the start and end
    // of the vector, so equal values mean an empty vector.
    writeCount(cellValue);
    advanceOrInsert(1);
    writeCount(cellValue);
    advanceOrInsert(1);
    
    // Add the word into the file, one cell at a time.
    
    int charIndex = 0;
    
    // The same encoding is used by readWord, and the 0xFF padding byte never occurs in it.
    byte[] bytes = word.getBytes("UTF-8");
    
    // Rounds up to whole cells, e.g. 5 bytes give 2 cells and 8 bytes give 2.
    writeCount((bytes.length + 3) / 4);
    
    // Combine bytes together in order to create cells, filling unused positions
    // in the final cell with -1.
    
    while (charIndex < bytes.length) {
      int next = 0;
      byte[] nextBytes = new byte[4];
      
      while (next < 4) {
        
        if ((charIndex + next) < bytes.length) {
          nextBytes[next] = bytes[charIndex + next];
        }
        else {
          // The -1 padding bytes are what readWord scans for to find the end of the word.
          nextBytes[next] = -1;
        }
        
        next++;
      }
      
      // Put the word in as an entry.
      
      advanceOrInsert(1);
      // The advance runs before the write, so the first word cell directly follows the count cell.
      file.getCellFile().writeBytes(cell + position, nextBytes);
      charIndex += 4;
    }
    
    return firstCell;
  }
  
  
  //-----------------------------------------------------
  
  
  /**
   * Remove the entries of the provided set from the set of every word in the
   * list, freeing the words whose sets end up empty. Returns the pointer to
   * the start of the word list, or -1 if no words remain.
   */
  public int cleanUpWords(Set validWords)
    throws IOException
    {
    // The first block can be freed, so callers have to store the returned pointer in place of the
    // old start.
    int firstCell = cell;
    int wordPointer = cell;
    // previousCell is the last block kept in the chain. It stays -1 while blocks are removed from
    // the front.
    int previousCell = -1;
    
    try {
      // Skip the first word in order to set up the correct state, returning
      // if there are no words in the list.
      if (-1 == skipWord()) return -1;
      
      // On each pass, wordPointer is the block being checked, and skipWord has already moved the
      // cursor past its word.
      while (true) {
        // Read in the set of the word and remove the given entries from it.
        
        TreeSet words = file.readWords(wordPointer);
        // The clone keeps words as it is on disk, so it can be compared with cleaned afterwards.
        TreeSet cleaned = (TreeSet)words.clone();
        cleaned.removeAll(validWords);
        // -1 entries are dropped too, so a set that holds only -1 counts as empty.
        cleaned.remove(new Integer(-1));
        
        if (cleaned.size() == 0) {
          // Release the posting vector of the word before its block goes.
          file.freeCell(file.readValue(wordPointer + 3));
          
          // Get rid of the entire word pointer
          
          // This is the first word pointer in a chain
          if (wordPointer == firstCell) {
            // Still more words to look at
            if (nextChain()) {
              // Keep the back link of the cell that is about to be freed
              int postPointerCell = file.readLink(wordPointer + 1);
              
              // Free the cell in the file
              file.freeCell(wordPointer);
              
              // The next block becomes the start of the list.
              firstCell = cell;
              wordPointer = cell;
              
              // Carry the back link over to the new first cell.
              file.getCellFile().writeCell(wordPointer + 1, postPointerCell);
            
              // And move the cell pointer to the position after the word, so it's
              // still ready to continue checking the rest of the words in the list.
              skipWord();
            }
            // Nothing left in the list
            else {
              file.freeCell(wordPointer);
              return -1;
            }
          }
          // This is not the first word pointer in a chain
          else {
            // More words for the chain
            if (nextChain()) {
              // Free the current word chain
              file.freeCell(wordPointer);
              
              // And link the previous chain to next following cell
              file.getCellFile().writeCell(previousCell, cell);
              // Offset 1 of the next block is its back link, which is repointed to the last kept
              // block.
              file.getCellFile().writeCell(cell + 1, previousCell);
              
              // This is now the cell, as the cell pointer has just been set
              // to be the next cell.
              wordPointer = cell;
              
              // Advance the word, thus positioning the cell pointer at the next word
              // so that our loop can continue checking words without having to check
              // whether or not this cell has been moved.
              skipWord();
            }
            // No more words.
            else {
              // Free this chain and make the previous chain not link to anything
              file.freeCell(wordPointer);
              
              // Make this cell not point to anything
              file.getCellFile().writeCell(previousCell, -1);
              
              // No more words in the list
              return firstCell;
            }
          }
        }
        else if (needsCompaction(words.size(), wordPointer) || !words.equals(cleaned)) {
          
          // Create a new word pointer structure for the word
          
          // Create an empty vector of post pointers
          int newPostPointerCell = file.allocateCell(wordPointer + 3, 2);
          
          // Write in the list of cell pointers.
          int newWordPointerCell = file.writeWords(newPostPointerCell, cleaned);
          
          // Read before the overwrite below, so that the old vector can still be freed.
          int oldPostPointerCell = file.readValue(wordPointer + 3);
          
          // Now fix the pointers of the word to use the new vector
          
          file.getCellFile().writeCell(wordPointer + 3, newPostPointerCell);
          // Offset 4 receives the end pointer returned by writeWords.
          file.getCellFile().writeCell(wordPointer + 3 + 1, newWordPointerCell);
          
          // Now free the old vector.
          file.freeCell(oldPostPointerCell);
          
          // And move to the next word if there are more.
          if (nextChain()) {
            // previousCell moves only when a word is kept.
            previousCell = wordPointer;
            wordPointer = cell;
            
            skipWord();
          }
          else {
            return firstCell;
          }
        }
        else {
          // This word is all complete, no need to fiddle with it

          // Use the next position in the file as the word pointer.
          if (nextChain()) {
            previousCell = wordPointer;
            wordPointer = cell;
            
            // Advance the word, thus positioning the cell pointer at the next word
            // so that our loop can continue checking words without having to check
            // whether or not this cell has been moved.
            skipWord();
          }
          else {
            return firstCell;
          }
        }
      }
    }
    catch (IOException e) {
      System.out.println("Exception during cleanUpWords, wordPointer " + wordPointer);
      // Moves the cursor to the failing block to print its word before rethrowing.
      cell = wordPointer;
      String word = readWord();
      System.out.println("Word was " + word);
      throw e;
    }
  }
  
  
  /**
   * If there are more than twice as many cells allocated for a word pointer
   * as is necessary to incorporate the required number of cells,
   * return 'true', indicating that the file should be reorganized
   * in order to conserve space on the disk.
   */
  public boolean needsCompaction(int cellCount, int pointer)
    throws IOException
    {
    // Offsets 3 and 4 of a word's block hold the start and end pointers of its vector.
    int startPointer = file.readValue(pointer + 3);
    int endPointer = file.readValue(pointer + 3 + 1);
    // Divides by cellSize - 5, e.g. cellSize 16 gives 11, so 25 entries need 25 / 11 + 1 = 3.
    int neededCells = (cellCount / (file.getCellSize() - 3 - 2)) + 1;
    
    // The span is divided by cellSize, e.g. 128 cells with cellSize 16 gives 8, which is more than
    // 2 * 3.
    if ((endPointer - startPointer) / file.getCellSize() > 2 * neededCells) {
      return true;
    }
    else {
      return false;
    }
  }
  
}
