/*
 * Manages a page file as fixed-size cells of ints linked into chains in both directions: slot 0
 * points forward, slot 1 back, slot 2 holds a cell type and the remaining slots hold data, with -1
 * meaning empty. A word start cell carries a word's first and last data cell pointers and its
 * text. Its data chain begins with an appendix cell and continues with data cells listing integer
 * entries. WordCursor walks and edits word chains, while this class appends, collects, moves and
 * frees cells, locking on itself because retrieveDataCell reuses one buffer.
 */
package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

public class CellStore {

	// Slot offsets inside a cell
	static final int NEXT_CELL = 0;
	static final int PREVIOUS_CELL = 1;
	static final int CELL_TYPE = 2;
	static final int CELL_DATA_START = 3;

	// Cell types
	static final int WORD_START_CELL = 0;
	static final int WORD_STRING_CELL = 1;
	static final int WORD_APPENDIX_CELL = 2;
	static final int DATA_CELL = -1;

	IndexFile pageFile;
	
	private final int baseOffset;
	final int cellSize;
	
	private int cellBuffer[];
	
	public CellStore( IndexFile pageFile, int baseOffset, int cellSize ) {
		this.pageFile = pageFile;
		this.baseOffset = baseOffset;
		this.cellSize = cellSize;
		cellBuffer = new int[cellSize];
	}
	
	/**
	 * A non-negative forward pointer must be strictly higher than the slot it is read from:
	 * reading 40 at index 50 raises ForwardPointerException.
	 */
	final int readForwardPointer( int index ) throws IOException {
		try {
			int result = pageFile.readInt( index );
			if ( result > -1 && result <= index )
				throw new ForwardPointerException( index, result );
			return result;
		} catch ( IOException e ) {
			System.out.println( "Exception while readForwardPointer " + index );
			throw e;
		}
	}
	
	/**
	 * Mirror check: a non-negative backward pointer must be strictly lower than the slot it is
	 * read from.
	 */
	final int readBackwardPointer( int index ) throws IOException {
		try {
			int result = pageFile.readInt( index );
			if ( result > -1 && result >= index )
				throw new BackwardPointerException( index, result );
			return result;
		} catch ( IOException e ) {
			System.out.println( "Exception while readBackwardPointer " + index );
			throw e;
		}
	}
	
	/**
	 * Follows NEXT_CELL pointers from cell until one is -1 and returns that last cell of the
	 * chain.
	 */
	private int seekFirstCell( int cell ) throws IOException {
		int result = cell;
		boolean seeking = true;
		while ( seeking ) {
			int nextCell = readForwardPointer( result + NEXT_CELL );
			if ( nextCell != -1 ) {
				result = nextCell;
			} else {
				seeking = false;
			}
		}
		return result;
	}
	
	/**
	 * Walks back along PREVIOUS_CELL to the chain's appendix cell, whose back pointer names slot
	 * CELL_DATA_START of the owning word start cell. Subtracting CELL_DATA_START gives that cell,
	 * which is returned only if its type is WORD_START_CELL; otherwise the result is -1.
	 */
	private int climbToWordCell( int startAt ) throws IOException {
		int result = startAt;
		try {
			int cellType = pageFile.readInt( startAt + CELL_TYPE );
			while ( result != -1 && cellType != WORD_APPENDIX_CELL ) {
				result = readBackwardPointer( result + PREVIOUS_CELL );
				if ( result != -1 )
					cellType = pageFile.readInt( result + CELL_TYPE );
			}
			if ( cellType != WORD_APPENDIX_CELL )
				return -1;
			result = readBackwardPointer( result + PREVIOUS_CELL );
			if ( result == -1 )
				return -1;
			result -= CELL_DATA_START;
			cellType = pageFile.readInt( result + CELL_TYPE );
			if ( cellType == WORD_START_CELL )
				return result;
			else
				return -1;
		} catch ( IOException e ) {
			System.out.println( "Exception while climbToWordCell " + result );
			throw e;
		}
	}
	
	/**
	 * Reads a whole cell into the shared cellBuffer and checks both pointers; the returned array
	 * is overwritten by the next call.
	 */
	private int[] retrieveDataCell( int index ) throws IOException {
		try {
			if ( index == -1 ) return null;
			pageFile.readInts( index, cellBuffer );
			if ( cellBuffer[NEXT_CELL] != -1 && cellBuffer[NEXT_CELL] <= index )
				throw new ForwardPointerException( index, cellBuffer[NEXT_CELL] );
			if ( cellBuffer[PREVIOUS_CELL] != -1 && cellBuffer[PREVIOUS_CELL] >= index )
				throw new BackwardPointerException( index, cellBuffer[PREVIOUS_CELL] );
			return cellBuffer;
		} catch ( IOException e ) {
			System.out.println( "Exception while retrieveDataCell of " + index );
			throw e;
		}
	}
	
	private void writeDataCell( int index, int[] cell ) throws IOException {
		pageFile.writeInts( index, cell );
	}
	
	final void freeCell( int index ) throws IOException {
		pageFile.fill( index, 6, -1 );
	}
	
	public void moveCell( int from, int to ) throws IOException {
		int cell[] = null;
		synchronized( this ) {
			try {
				cell = retrieveDataCell( from );
				writeDataCell( to, cell );
				// A word start cell's first data cell points back at its CELL_DATA_START slot, so
				// that back pointer must follow the move.
				if ( cell[CELL_TYPE] == WORD_START_CELL && cell[CELL_DATA_START] != -1 )
					pageFile.writeInt( cell[CELL_DATA_START] + PREVIOUS_CELL, to + CELL_DATA_START );
				if ( cell[NEXT_CELL] != -1 )
					pageFile.writeInt( cell[NEXT_CELL] + PREVIOUS_CELL, to );
				if ( cell[PREVIOUS_CELL] != -1 )
					pageFile.writeInt( cell[PREVIOUS_CELL] + NEXT_CELL, to );
				// The word cell keeps a pointer to the last data cell, which must follow the move
				if ( ( cell[CELL_TYPE] == WORD_APPENDIX_CELL || cell[CELL_TYPE] == DATA_CELL )
						&& cell[NEXT_CELL] == -1 ) {
					int wordCell = climbToWordCell( to );
					if ( readForwardPointer( wordCell + CELL_DATA_START + 1 ) == from )
						pageFile.writeInt( wordCell + CELL_DATA_START + 1, to );
				}
				freeCell( from );
			} catch ( IOException e ) {
				System.out.println( "Exception while moveCell from " + from + " to " + to );
				if ( cell != null ) {
					System.out.println( "NEXT_CELL: " + cell[NEXT_CELL] + ", PREVIOUS_CELL: " + cell[PREVIOUS_CELL] + ", CELL_TYPE: " + cell[CELL_TYPE] + ", CELL_DATA_START: " + cell[CELL_DATA_START] + ", CELL_DATA_START+1: " + cell[CELL_DATA_START + 1] );
				}
				throw e;
			}
		}
	}
	
	/**
	 * A cell is valid when its previous cell's NEXT_CELL slot points back at it; a failing cell is
	 * freed here, so the check also prunes orphans.
	 */
	public boolean isValidDataCell( int cellIndex ) throws IOException {
		synchronized( this ) {
			try {
				int prev = readBackwardPointer( cellIndex + PREVIOUS_CELL );
				if ( prev == -1 ) {
					return false;
				} else {
					if ( readForwardPointer( prev + NEXT_CELL ) == cellIndex ) {
						// A pointer from a data slot is only valid if that slot belongs to a word start cell
						if ( ( prev - baseOffset ) % cellSize == CELL_DATA_START
								&& pageFile.readInt( prev - CELL_DATA_START + CELL_TYPE ) != WORD_START_CELL ) {
							System.out.println( "Dead data cell previous cell coinciding with data in other cell (caught!)" );
							freeCell( cellIndex );
							return false;
						}
						return true;
					}
					freeCell( cellIndex );
					return false;
				}
			} catch ( IOException e ) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Writes dataIndex into the first -1 slot of the chain's last cell, or links a new data cell
	 * after it when full. Returns the tail so the caller can store it as the word's last data
	 * pointer.
	 */
	private int appendData( int firstCell, int dataIndex ) throws IOException {
		int tail = seekFirstCell( firstCell );
		int[] cell = retrieveDataCell( tail );
		boolean appended = false;
		for ( int i = CELL_DATA_START; i < cellSize && !appended; i++ ) {
			if ( cell[i] == -1 ) {
				pageFile.writeInt( tail + i, dataIndex );
				appended = true;
			}
		}
		if ( !appended ) {
			int newCell = allocateDataCell( tail, dataIndex, -1 );
			pageFile.writeInt( tail + NEXT_CELL, newCell );
			tail = newCell;
		}
		return tail;
	}
	
	/**
	 * Links the new cell back to previous and records its type; setting previous's forward pointer
	 * is left to the caller.
	 */
	final int allocateCell( int previous, int cellType ) throws IOException {
		int newCell = pageFile.allocate( cellSize, -1 );
		pageFile.writeInt( newCell + PREVIOUS_CELL, previous );
		pageFile.writeInt( newCell + CELL_TYPE, cellType );
		return newCell;
	}
	
	private int allocateDataCell( int previous, int index, int cellType ) throws IOException {
		int newCell = allocateCell( previous, cellType );
		pageFile.writeInt( newCell + CELL_DATA_START, index );
		return newCell;
	}
	
	/**
	 * Appends through the word's stored last-data pointer in slot CELL_DATA_START+1 instead of
	 * walking the whole chain, then saves the new tail back there.
	 */
	public void addDataToWord( int pointerStart, String word, int dataIndex ) throws IOException {
		synchronized ( this ) {
			try {
				WordCursor cursor = new WordCursor( this, pointerStart );
				int wordStart = cursor.findWord( word, true );
				int dataCell = readForwardPointer( wordStart + CELL_DATA_START + 1 );
				dataCell = appendData( dataCell, dataIndex );
				pageFile.writeInt( wordStart + CELL_DATA_START + 1, dataCell );
			} catch ( IOException e ) {
				System.out.println( "Exception while addDataToWord, pointer start: " + pointerStart + ", word: " + word + ", dataIndex: " + dataIndex );
				throw e;
			}
		}
	}
	
	public int cleanUpWord( int index, TreeSet valid ) throws IOException {
		synchronized( this ) {
			WordCursor cursor = new WordCursor( this, index );
			return cursor.cleanUpWords( valid );
		}
	}
	
	/**
	 * Writes the sorted entries from slot CELL_DATA_START of firstCell on; entries beyond cellSize
	 * go into newly allocated data cells linked by NEXT_CELL. Returns the last cell for the word's
	 * tail pointer.
	 */
	int writeDataSet( int firstCell, TreeSet data ) throws IOException {
		int currentCell = firstCell;
		int i = CELL_DATA_START;
		for ( Iterator it = data.iterator(); it.hasNext(); ) {
			int currentData = ( (Integer) it.next() ).intValue();
			if ( i < cellSize )
				pageFile.writeInt( currentCell + i, currentData );
			else {
				int newCell = allocateDataCell( currentCell, currentData, -1 );
				pageFile.writeInt( currentCell + NEXT_CELL, newCell );
				currentCell = newCell;
			}
			i++;
		}
		return currentCell;
	}
	
	public int createCell( int previous ) throws IOException {
		synchronized ( this ) {
			return allocateCell( previous, WORD_START_CELL );
		}
	}
	
	/**
	 * Returns the word's entries in ascending order, or an empty iterator when there is no chain
	 * or the word is absent.
	 */
	public Iterator iterateWord( int word, String w ) throws IOException {
		if ( word == -1 ) {
			TreeSet result = new TreeSet();
			return result.iterator();
		}
		synchronized ( this ) {
			WordCursor cursor = new WordCursor( this, word );
			int wordStart = cursor.findWord( w, false );
			return collectData( wordStart ).iterator();
		}
	}
	
	/**
	 * Gathers every non -1 data slot along the chain into a sorted set, so duplicates collapse;
	 * wordStart -1 gives an empty set.
	 */
	final TreeSet collectData( int wordStart ) throws IOException {
		int dataCell = -1;
		try {
			TreeSet result = new TreeSet();
			if ( wordStart != -1 ) {
				dataCell = readForwardPointer( wordStart + CELL_DATA_START );
				while ( dataCell != -1 ) {
					int[] cell = retrieveDataCell( dataCell );
					dataCell = cell[NEXT_CELL];
					for ( int i = CELL_DATA_START; i < cell.length; i++ ) {
						if ( cell[i] != -1 )
							result.add( new Integer( cell[i] ) );
					}
				}
			}
			return result;
		} catch ( IOException e ) {
			System.out.println( "Exception while retrieveDataFromWord of word pointer " + wordStart + ", data pointer " + dataCell );
			throw e;
		}
	}
	
}
