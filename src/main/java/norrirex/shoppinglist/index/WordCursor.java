/*
 * Cursor over a chain of stored words. Each word is a start cell holding first and last data
 * pointers, a length in ints and UTF-8 bytes packed four per int, spilling into string cells. The
 * cursor reads, skips, finds and inserts words, and cleanUpWords filters entries and unlinks
 * emptied words. Its position is the current cell, the cell's cached next pointer and an offset
 * slot.
 */
package norrirex.shoppinglist.index;

import static norrirex.shoppinglist.index.CellStore.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class WordCursor {

	int cell;
	int nextCell;
	int offset;
	int dataPointer;
	boolean atEnd;
	final CellStore store;
	
	/**
	 * A -1 in slot CELL_DATA_START means the chain holds no word yet, so the cursor starts at its
	 * end.
	 */
	public WordCursor( CellStore store, int startCell ) throws IOException {
		this.store = store;
		dataPointer = -1;
		atEnd = false;
		cell = startCell;
		nextCell = store.readForwardPointer( cell + NEXT_CELL );
		offset = CELL_DATA_START;
		dataPointer = readDataPointer();
		if ( dataPointer == -1 )
			atEnd = true; 
	}
	
	/**
	 * At cellSize the cursor crosses into the next cell; at the chain's end atEnd is set instead.
	 */
	public void advance() throws IOException {
		offset++;
		if ( offset >= store.cellSize )
			if ( !moveToNext() )
				atEnd = true;
	}
	
	public boolean moveToNext() throws IOException {
		if ( nextCell == -1 )
			return false;
		cell = nextCell;
		nextCell = store.readForwardPointer( cell + NEXT_CELL );
		offset = CELL_DATA_START;
		return true;
	}
	
	/**
	 * Like advance, but grows the chain with a new cell of cellType instead of stopping.
	 */
	public void skipAndWrite( int cellType ) throws IOException {
		offset++;
		if ( offset >= store.cellSize ) {
			allocateNextCell( cellType );
		}
	}
	
	public void allocateNextCell( int cellType ) throws IOException {
		nextCell = store.allocateCell( cell, cellType );
		store.pageFile.writeInt( cell + NEXT_CELL, nextCell );
		offset = CELL_DATA_START;
		cell = nextCell;
		nextCell = -1;
		atEnd = false;
	}
	
	/**
	 * Two advances skip both data pointers to the length slot. "bread" (length 2) reads as b,r,e,a
	 * and d,FF,FF,FF; the scan from byte 4 stops at 5. UTF-8 never produces 0xFF, so the padding
	 * is unambiguous.
	 */
	public String readWord() throws IOException {
		if ( atEnd ) return null;
		offset = CELL_DATA_START;
		dataPointer = readDataPointer();
		if ( dataPointer == -1 ) return null;
		advance();
		advance();
		StringBuffer result = new StringBuffer();
		int bytesLength = readLength() * 4;
		byte[] bytes = new byte[bytesLength];
		Arrays.fill( bytes, (byte) -1 );
		int i = 0;
		while ( i < bytesLength && !atEnd ) { 
			advance();
			store.pageFile.readBytes( cell + offset, bytes, i, 4 );
			i += 4;
		}
		// The last four-byte group is padded with 0xFF
		int lastByte;
		for ( lastByte = Math.max( i - 4, 0 ); lastByte < bytes.length && bytes[lastByte] != ( (byte) 0xFF ); lastByte++ );
		return new String( bytes, 0, lastByte, "UTF-8" );
	}
	
	/**
	 * Leaves the cursor on the word's last slot and returns its first data pointer, or -1 when no
	 * word is stored.
	 */
	public int skipWord() throws IOException {
		if ( !atEnd ) {
			offset = CELL_DATA_START;
			dataPointer = readDataPointer();
			if ( dataPointer == -1 ) {
				atEnd = true;
				return dataPointer;
			}
			advance();
			advance();
			int wordLength = readLength();
			for ( int i = 0; i < wordLength && !atEnd; i++ ) advance();
			return dataPointer;
		} else return -1;
	}
	
	public int readLength() throws IOException {
		return store.pageFile.readInt( cell + offset );
	}
	
	public int readDataPointer() throws IOException {
		return store.readForwardPointer( cell + offset );
	}
	
	public void writeLength( int i ) throws IOException {
		store.pageFile.writeInt( cell + offset, i );
	}
	
	/**
	 * Moves from each word's last cell to the next start cell and returns the matching start cell.
	 * When the word is missing, it returns -1 or stores the word in the empty current cell or in a
	 * new start cell appended at the end.
	 */
	public int findWord( String word, boolean createIfNotExist ) throws IOException {
		int result = cell;
		String cell = readWord();
		if ( cell == null ) {
			return ( createIfNotExist ) ? insertWord( word ) : -1;
		}
		while ( cell != null && !word.equals( cell ) ) { 
			if ( moveToNext() ) {
				result = this.cell;
				cell = readWord();
			} else
				cell = null;
		}
		if ( cell == null ) {
			if ( createIfNotExist ) {
				allocateNextCell( WORD_START_CELL );
				return insertWord( word );
			}
			return -1;
		}
		return result;
	}
	
	public int insertWord( String word  ) throws IOException {
		offset = CELL_DATA_START;
		int result = cell;
		// The appendix cell points back at this CELL_DATA_START slot, which climbToWordCell relies
		// on; it becomes both the first and the last data pointer.
		dataPointer = (int) store.allocateCell( cell + offset, WORD_APPENDIX_CELL );
		writeLength( dataPointer );
		skipAndWrite( WORD_STRING_CELL );
		writeLength( dataPointer );
		skipAndWrite( WORD_STRING_CELL );
		int i = 0;
		byte[] bytes = word.getBytes( "UTF-8" );
		// Length in ints, rounded up: 5 bytes give 2.
		writeLength( ( bytes.length + 3 ) / 4 );
		while ( i < bytes.length ) {
			byte[] output = new byte[4];
			for ( int j = 0; j < 4; j++ ) {
				if ( i + j < bytes.length ) {
					output[j] = bytes[i + j];
				} else {
					output[j] = (byte) 0xFF;
				}
			}
			skipAndWrite( WORD_STRING_CELL );
			store.pageFile.writeBytes( cell + offset, output );
			i += 4;
		}
		return result;
	}
	
	/**
	 * Entries contained in valid are dropped, and the possibly new chain head (or -1) is returned.
	 * Emptied words are unlinked; changed or sparse words get a freshly written data chain.
	 */
	public int cleanUpWords( Set valid ) throws IOException {
		int firstCell = cell;
		int oldWordCell = cell;
		int lastWordCell = -1;
		try {
			int wordPointer = skipWord();
			if ( wordPointer == -1 )
				return -1;
			while ( true ) {
				TreeSet words = store.collectData( oldWordCell );
				TreeSet newWords = (TreeSet) words.clone();
				newWords.removeAll( valid );
				newWords.remove( new Integer( -1 ) );
				if ( newWords.size() == 0 ) {
					if ( oldWordCell == firstCell ) {
						if ( moveToNext() ) {
							int previousCell = store.readBackwardPointer( oldWordCell + PREVIOUS_CELL );
							store.freeCell( oldWordCell );
							oldWordCell = cell;
							firstCell = cell;
							store.pageFile.writeInt( oldWordCell + PREVIOUS_CELL, previousCell );
							wordPointer = skipWord();
						} else {
							store.freeCell( oldWordCell );
							return -1;
						}
					} else {
						if ( moveToNext() ) {
							store.freeCell( oldWordCell );
							store.pageFile.writeInt( lastWordCell + NEXT_CELL, cell ); 
							store.pageFile.writeInt( cell + PREVIOUS_CELL, lastWordCell );
							oldWordCell = cell;
							wordPointer = skipWord(); // also updates cell
						} else {
							store.freeCell( oldWordCell );
							store.pageFile.writeInt( lastWordCell + NEXT_CELL, -1 );
							return firstCell;
						}
					}
				} else {
					if ( !shouldCompact( words.size(), oldWordCell ) && words.equals( newWords ) ) {
						if ( moveToNext() ) {
							lastWordCell = oldWordCell;
							oldWordCell = cell;
							wordPointer = skipWord(); // also updates cell
						} else
							return firstCell;
					} else {
						int dataStart = store.allocateCell( oldWordCell + CELL_DATA_START, WORD_APPENDIX_CELL );
						int dataEnd = store.writeDataSet( dataStart, newWords );
						int oldDataCell = store.readForwardPointer( oldWordCell + CELL_DATA_START );
						store.pageFile.writeInt( oldWordCell + CELL_DATA_START, dataStart );
						store.pageFile.writeInt( oldWordCell + CELL_DATA_START + 1, dataEnd );
						store.freeCell( oldDataCell );
						if ( moveToNext() ) {
							lastWordCell = oldWordCell;
							oldWordCell = cell;
							wordPointer = skipWord(); // also updates cell
						} else 
							return firstCell;
					}
				}
			}
		} catch ( IOException e ) {
			System.out.println( "Exception during cleanUpWords, wordPointer " + oldWordCell );
			cell = oldWordCell;
			String word = readWord();
			System.out.println( "Word was " + word );
			throw e;
		}
	}
	
	// True when the word's data chain spans more than twice the cells its entries need
	public boolean shouldCompact( int validWords, int pointer ) throws IOException {
		int dataBoneStart = store.readForwardPointer( pointer + CELL_DATA_START );
		int dataBoneEnd = store.readForwardPointer( pointer + CELL_DATA_START + 1 );
		// With cellSize 8 this gives 3; 7 entries expect 7/3+1 = 3 cells, so compaction applies
		// when the ends lie over 6 cells apart.
		int wordsPerCell = store.cellSize - CELL_DATA_START - WORD_APPENDIX_CELL;
		int expectedCells = validWords / wordsPerCell + 1;
		if ( ( dataBoneEnd - dataBoneStart ) / store.cellSize > 2 * expectedCells )
			return true;
		else 
			return false;
	}
	
}
