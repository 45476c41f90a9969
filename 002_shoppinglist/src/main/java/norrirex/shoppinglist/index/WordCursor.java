package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class WordCursor. A cursor pointing to a word in the file.
 * Offset 0 of a cell holds the forward pointer, offset 1 the backward
 * pointer; values start at offset 3.
 */
public class WordCursor {
	int current, next, offset, head;
	boolean atEnd;

	/** The file where the word is stored */
	private final CellStore file;

	/**
	 * Constructor for WordCursor. Creates a WordCursor pointing to the word at
	 * the specified location.
	 */
	public WordCursor(CellStore file, int wordPointer) throws IOException {
		this.file = file;
		// A head value of -1 at offset 3 marks an empty list, so the cursor starts at its end.
		head = -1;
		atEnd = false;
		current = wordPointer;
		next = CellStore.readForwardPointerOf(file, current + 0);
		offset = 3;
		head = readValue();
		if (head == -1) {
			atEnd = true;
		}
	}

	/**
	 * Advances the offset into the current word cell. If there are no more
	 * values in the current cell, moves to the next cell until the end of the
	 * list is reached.
	 * 
	 * @throws IOException
	 */
	public void advance() throws IOException {
		offset++;
		// Once offset reaches the cell size, reading continues at offset 3 of the next cell in the
		// chain.
		if (offset >= CellStore.cellSizeOf(file)) {
			if (!moveNext()) {
				atEnd = true;
			}
		}
	}

	/**
	 * Moves the cursor to the first value of the next cell.
	 * 
	 * @throws IOException
	 */
	public boolean moveNext() throws IOException {
		// A forward pointer of -1 ends the chain.
		if (next == -1) {
			return false;
		}
		current = next;
		next = CellStore.readForwardPointerOf(file, current + 0);
		offset = 3;
		return true;
	}

	/**
	 * Advances the offset into the current word cell. If there are no more
	 * values in the current cell, inserts a new cell after the current one.
	 * 
	 * @param value
	 * @throws IOException
	 */
	public void addValue(final int value) throws IOException {
		offset++;
		// The cursor only moves here; callers then write through writeValue or writeBytes. A full
		// cell gets a new cell linked after it.
		if (offset >= CellStore.cellSizeOf(file)) {
			insertValue(value);
		}
	}

	/**
	 * Inserts a new cell after the current one.
	 * 
	 * @param value
	 * @throws IOException
	 */
	public void insertValue(int value) throws IOException {
		// The new cell becomes the last one, so next is -1 and the cursor sits at its first value
		// slot.
		next = CellStore.allocateCellOf(file, current, value);
		CellStore.fileOf(file).writeInt(current + 0, next);
		offset = 3;
		current = next;
		next = -1;
		atEnd = false;
	}

	/**
	 * Reads the word at the current position.
	 * 
	 * @return String
	 * @throws IOException
	 */
	public String readWord() throws IOException {
		if (!atEnd) {
			offset = 3;
			head = readValue();
			if (head == -1) {
				return null;
			}
			advance();
			advance();
			int len = readLength();
			StringBuffer buf = new StringBuffer();
			byte[] bytes = new byte[len * 4];
			// Bytes are prefilled with -1 because that byte never occurs in UTF-8 and also marks
			// the padding that appendWord writes.
			Arrays.fill(bytes, (byte) -1);
			int index = 0;
			while (index < bytes.length && !atEnd) {
				advance();
				CellStore.fileOf(file).readBytes(current + offset, bytes, index, 4);
				index += 4;
			}
			// Only the last four-byte group can hold padding. For "eggs!", with 5 bytes and length
			// 2, the scan starts at 4 and stops at 5.
			int size = Math.max(index - 4, 0);
			while (size < bytes.length && bytes[size] != -1) {
				size++;
			}
			return new String(bytes, 0, size, "UTF-8");
		}
		return null;
	}

	/**
	 * Moves over the current word without returning its string value.
	 * 
	 * @return the head of the word or -1 if there are no more words
	 * @throws IOException
	 */
	public int skip() throws IOException {
		if (!atEnd) {
			offset = 3;
			head = readValue();
			if (head == -1) {
				atEnd = true;
				return head;
			}
			advance();
			advance();
			int len = readLength();
			int index = 0;
			while (index < len && !atEnd) {
				advance();
				index++;
			}
			return head;
		} else {
			return -1;
		}
	}

	/**
	 * Reads the length at the current position.
	 * 
	 * @return int
	 */
	public int readLength() throws IOException {
		return CellStore.fileOf(file).readValue(current + offset);
	}

	/**
	 * Reads the value at the current position.
	 * 
	 * @return int
	 */
	public int readValue() throws IOException {
		return CellStore.readForwardPointerOf(file, current + offset);
	}

	/**
	 * Writes a value at the current position.
	 * 
	 * @param value
	 *            The value to write
	 * @throws IOException
	 */
	public void writeValue(int value) throws IOException {
		CellStore.fileOf(file).writeInt(current + offset, value);
	}

	/**
	 * Searches the list for the given word, starting at the current word.
	 * 
	 * @param word
	 *            the word to search for
	 * @param create
	 *            whether to append the word if it is not found
	 * @return a pointer to the matching word or -1 if no word matched
	 * @throws IOException
	 */
	public int findWord(String word, boolean create) throws IOException {
		int wordPointer = current;
		// A word is laid out as offset 3 the first data cell, 4 the last data cell, 5 the length
		// in integers, then the padded UTF-8 bytes.
		String currentWord = readWord();
		if (currentWord == null) {
			if (create) {
				return appendWord(word);
			}
			return -1;
		}
		while (currentWord != null && !word.equals(currentWord)) {
			if (moveNext()) {
				wordPointer = current;
				currentWord = readWord();
			} else {
				currentWord = null;
			}
		}
		if (currentWord == null) {
			if (create) {
				// At the end of the list a new cell is linked first, and the word is written into
				// it.
				insertValue(0);
				return appendWord(word);
			}
			return -1;
		}
		// The returned pointer is the cell where the matching word starts.
		return wordPointer;
	}

	/**
	 * Writes a word at the current cell and returns a pointer to it.
	 * 
	 * @param word
	 * @throws IOException
	 * @return the pointer to the written word
	 */
	public int appendWord(final String word) throws IOException {
		offset = 3;
		int wordPointer = current;
		// The new data chain has a single cell, so it is stored as both first and last pointer.
		head = CellStore.allocateCellOf(file, current + offset, 2);
		writeValue(head);
		addValue(1);
		writeValue(head);
		addValue(1);
		int i = 0;
		byte[] bytes = word.getBytes("UTF-8");
		// Rounds up to whole integers: 5 bytes need 2. An empty word stores length 0 and no bytes.
		int len = (bytes.length + 3) / 4;
		writeValue(len);
		while (i < bytes.length) {
			// pad the last group of four bytes with -1
			byte[] buff = new byte[4];
			for (int j = 0; j < 4; j++) {
				if (i + j < bytes.length) {
					buff[j] = bytes[i + j];
				} else {
					buff[j] = (byte) -1;
				}
			}
			addValue(1);
			CellStore.fileOf(file).writeBytes(current + offset, buff);
			i += 4;
		}
		return wordPointer;
	}

	/**
	 * Removes all document numbers which are in the deleted set from the
	 * list. Compacts sparse or changed lists into new cells.
	 * 
	 * @param deleted
	 * @return a pointer to the first remaining word or -1 if all words were
	 *         deleted
	 */
	public int cleanUp(final Set deleted) throws IOException {
		int firstPointer = current;
		int wordPointer = current;
		int prevPointer = -1;
		// Walk over all words
		try {
			if (skip() == -1) {
				return -1;
			}
			while (true) {
				// Read all document numbers and remove the deleted ones
				TreeSet all = CellStore.retrieveDataFromWordOf(file, wordPointer);
				TreeSet allCopy = (TreeSet) all.clone();
				allCopy.removeAll(deleted);
				// The value -1 is not a document number and never counts as remaining data.
				allCopy.remove(new Integer(-1));
				// If all document numbers removed, release cell
				if (allCopy.size() == 0) {
					if (wordPointer == firstPointer) {
						if (moveNext()) {
							// The value at offset 1 of the released first word is carried over to
							// the word that becomes first.
							int oldForwardPointer = CellStore.readBackwardPointerOf(file, wordPointer + 1);
							CellStore.releaseCellOf(file, wordPointer);
							firstPointer = current;
							wordPointer = current;
							// restore the backward pointer of the new first word
							CellStore.fileOf(file).writeInt(wordPointer + 1, oldForwardPointer);
							skip();
						} else {
							CellStore.releaseCellOf(file, wordPointer);
							return -1;
						}
					} else {
						if (moveNext()) {
							CellStore.releaseCellOf(file, wordPointer);
							// The released word is unlinked: the previous word now points forward
							// to the current one, and the current one points back to it.
							CellStore.fileOf(file).writeInt(prevPointer + 0, current);
							CellStore.fileOf(file).writeInt(current + 1, prevPointer);
							wordPointer = current;
							skip();
						} else {
							CellStore.releaseCellOf(file, wordPointer);
							// The released word was last, so the previous word now ends the list.
							CellStore.fileOf(file).writeInt(prevPointer + 0, -1);
							return firstPointer;
						}
					}
				} else {
					// if the word is sparse or the list changed, write to new
					// linkcell chain
					if (isSparse(all.size(), wordPointer) || !all.equals(allCopy)) {
						// Allocate linked cell
						int newForwardPointer = CellStore.allocateCellOf(file, wordPointer + 3, 2);
						// Copy data of compacted list into new linked cell
						int forward = CellStore.writeDataSetOf(file, newForwardPointer, allCopy);
						// Save link forward pointer
						int oldForwardPointer = CellStore.readForwardPointerOf(file, wordPointer + 3);
						// Write new forward pointer into word
						CellStore.fileOf(file).writeInt(wordPointer + 3, newForwardPointer);
						// Write new backward pointer into word
						CellStore.fileOf(file).writeInt(wordPointer + 3 + 1, forward);
						// Release old forward cell
						CellStore.releaseCellOf(file, oldForwardPointer);
						// After rewriting, the data chain of this word starts at the new cell, and
						// its old chain has been released.
						if (moveNext()) {
							prevPointer = wordPointer;
							wordPointer = current;
							skip();
						} else {
							return firstPointer;
						}
					} else {
						// If the word is not sparse and the list did not
						// change, skip to next word
						if (moveNext()) {
							prevPointer = wordPointer;
							wordPointer = current;
							skip();
						} else {
							return firstPointer;
						}
					}
				}
			}
		} catch (IOException e) {
			System.out.println("Exception during cleanUpWords, wordPointer " + wordPointer);
			// The cursor returns to the failing word so that its text can be printed before the
			// exception is rethrown.
			current = wordPointer;
			String word = readWord();
			System.out.println("Word was " + word);
			throw e;
		}
	}

	/**
	 * Method isSparse The word header is sparse if the number of cells is more
	 * than twice as large as the minimum number of cells necessary for the data
	 * set.
	 * 
	 * @param treeSize
	 * @param wordPointer
	 * @return boolean true if the word is sparse, false otherwise
	 */
	public boolean isSparse(int treeSize, int wordPointer) throws IOException {
		int forward = CellStore.readForwardPointerOf(file, wordPointer + 3);
		int last = CellStore.readForwardPointerOf(file, wordPointer + 3 + 1);
		// Each data cell is taken to hold cellSize-5 values. With cell size 16 and 22 values,
		// 22/11+1 = 3 cells.
		int cells = treeSize / (CellStore.cellSizeOf(file) - 3 - 2) + 1;
		// The span between the first and last data cell is measured in cells. Pointers 100 and 260
		// with cell size 16 give 10, which is more than 6, so the word is sparse.
		if (((last - forward) / CellStore.cellSizeOf(file)) > 2 * cells) {
			return true;
		} else {
			return false;
		}
	}
}
