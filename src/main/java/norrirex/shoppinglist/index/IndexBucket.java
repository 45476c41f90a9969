/*
 * Hash table of bucketCount int slots at baseOffset in the index file, each holding the first word
 * start cell of a chain managed by CellStore. Words are lowercased before hashing and storage.
 * addWord creates a chain on first use, lookup returns the chain head, and compact cleans chains
 * in time-limited slices.
 */
package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Date;
import java.util.TreeSet;

import norrirex.shoppinglist.TextUtils;

public class IndexBucket implements WordIndex {

	// Number of int slots taken by one stored pointer
	private static final int sizeofPointer = 1;

	private IndexFile file;
	
	private final int bucketCount;
	private final int baseOffset;

	public IndexBucket( IndexFile file, int start, int bucketCount ) {
		this.file = file;
		this.baseOffset = start;
		this.bucketCount = bucketCount;
	}

	@Override
	public void clear() throws IOException {
		file.fill( baseOffset, bucketCount, -1 );
	}
	
	/**
	 * A hash of -2503 with 1000 buckets gives -503, corrected to 497, then offset by baseOffset.
	 */
	public int bucketFor( String word ) {
		int hash = TextUtils.hash( word.toLowerCase() ) % ( bucketCount / sizeofPointer );
		if ( hash < 0 )
			hash += bucketCount / sizeofPointer;
		return hash + ( baseOffset / sizeofPointer );
	}
	
	@Override
	public void addWord( String word, int index ) throws IOException {
		int bucket = bucketFor( word ) * sizeofPointer;
		synchronized ( this ) {
			int wordCell = file.readInt( bucket );
			if ( wordCell == -1 ) {
				// The new cell's back pointer is the bucket slot itself.
				wordCell = file.getCellStore().createCell( bucket );
				file.writeInt( bucket, wordCell );
			}
			file.getCellStore().addDataToWord( wordCell, word.toLowerCase(), index );
		}
	}
		
	@Override
	public int lookup( String word ) throws IOException {
		int bucket = bucketFor( word ) * sizeofPointer;
		return file.readInt( bucket );
	}
	
	// Compacts buckets starting at lastWord for about a second; returns where to resume, or -1 when done
	public int compact( int lastWord, TreeSet valid, ProgressListener progress ) throws IOException {
		if ( lastWord == -1 )
			lastWord = baseOffset;
		long timeStart = ( new Date() ).getTime();
		boolean stopping = false;
		// Starting the notify clock 200 ms back makes the first progress report come almost at
		// once; after that at most one every 200 ms.
		long timeLastNotify = timeStart - 200;
		while ( lastWord < baseOffset + bucketCount && !stopping ) {
			long t = ( new Date() ).getTime();
			if ( t - timeLastNotify > 200 ) {
				if ( progress != null )
					progress.onProgress( file, (double) ( lastWord - baseOffset ) / bucketCount );
				timeLastNotify = ( new Date() ).getTime();
			}
			int wordCell = file.readInt( lastWord );
			if ( wordCell != -1 ) {
				int newWord = file.getCellStore().cleanUpWord( wordCell, valid );
				// Cleanup may free the head cell, so the bucket is repointed at the new head or
				// -1.
				if ( newWord != wordCell )
					file.writeInt( lastWord, newWord );
			}
			lastWord++;
			t = ( new Date() ).getTime();
			if ( t - timeStart > 1000 )
				stopping = true;
		}
		if ( lastWord >= baseOffset + bucketCount ) {
			if ( progress != null )
				progress.onProgress( file, 1d );
			lastWord = -1;
		}
		return lastWord;
	}
	
}
