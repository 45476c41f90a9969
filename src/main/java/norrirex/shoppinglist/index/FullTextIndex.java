package norrirex.shoppinglist.index;

import java.io.File;
import java.io.IOException;

/**
 * Class FullTextIndex. The full text index file in a directory; words are
 * stored in lower case.
 */
public class FullTextIndex extends WordIndex2 {
	/**
	 * @see norrirex.shoppinglist.index.IntArrayFile#hasValidHeader(File)
	 */
	public static boolean hasValidHeader(File dir) {
		// The index of a directory always lives in fullTextIndex.dat inside it.
		return WordIndex2.hasValidHeader(new File(dir, "fullTextIndex.dat"));
	}

	/**
	 * @see norrirex.shoppinglist.index.IndexFile#IndexFile(File, int, int, int, int)
	 */
	public FullTextIndex(File dir, int headerLength, int reservedLength, int blockSize, int extraSize) throws IOException {
		super(new File(dir, "fullTextIndex.dat"), headerLength, reservedLength, blockSize, extraSize);
		this.dir = dir;
	}

    /**
     * @see norrirex.shoppinglist.index.IndexFile#IndexFile(File)
     */
    public FullTextIndex(File dir) throws IOException {
        super(new File(dir, "fullTextIndex.dat"));
		this.dir = dir;
    }

    /**
     * @see norrirex.shoppinglist.index.IntArrayFile#sync()
     */
    public void sync() throws IOException {
    	super.sync();
    }
    
    /**
     * @see norrirex.shoppinglist.index.IntArrayFile#putWord(java.lang.String, int)
     */
    public void putWord(final String s, final int value) throws IOException {
        // Words are stored in lower case so that WordIndex2.search, which lower-cases the query,
        // can find them.
        super.putWord(s.toLowerCase(), value);
    }


	protected final File dir;
}
