package norrirex.shoppinglist.index;

import java.io.File;
import java.io.IOException;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Class WordIndex2. An index file whose searches return the values stored
 * for a word.
 */
public class WordIndex2 extends IndexFile {
	/**
	 * @see norrirex.shoppinglist.index.IndexFile#IndexFile(File, int, int, int, int)
	 */
	public WordIndex2(final File file, final int headerLength, final int reservedLength, final int blockSize,
			final int extraSize) throws IOException {
		super(file, headerLength, reservedLength, blockSize, extraSize);
	}

	/**
	 * @see norrirex.shoppinglist.index.IndexFile#IndexFile(File)
	 */
	public WordIndex2(final File file) throws IOException {
		super(file);
	}

	/**
	 * Looks up the lower case search term and returns an iterator over the
	 * values stored for it.
	 */
	public Object search(final String query) throws IOException {
		// Lower-casing matches FullTextIndex.putWord, which stores words in lower case; both use
		// the default locale.
		final String searchTerm = query.toLowerCase();
		TreeSet set = new TreeSet();
		int p = lookupWord(searchTerm);
		// Full text search
		return bitmap.iterateWord(p, searchTerm);
	}
}
