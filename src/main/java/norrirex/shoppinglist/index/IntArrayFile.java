package norrirex.shoppinglist.index;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import norrirex.shoppinglist.storage.CorruptFileException;

/**
 * Class IntArrayFile.
 * A file of integers used as the base of a search index.
 * It uses an IndexHeader for the header information and a WordIndex for the strings.
 */
public abstract class IntArrayFile {
	/**
	 * Creates a new index with the specified parameters in the given file.
	 * 
	 * @param file
	 *            the file to store the index
	 * @param headerLength
	 *            length of the header
	 * @param reservedLength
	 *            length of the reserved area
	 * @param blockSize
	 *            block size
	 * @param extraSize
	 *            extra size per block
	 * @throws IOException
	 *             an I/O error occurred
	 */
	protected IntArrayFile(final File file, final int headerLength, final int reservedLength, final int blockSize,
			final int extraSize) throws IOException {
		this.file = file;
		this.headerLength = headerLength;
		this.reservedLength = reservedLength;
		this.blockLength = blockSize;
		this.extraLength = extraSize;
		// Mode "rw" creates the file when it does not exist, so this constructor also works for a
		// fresh index.
		raf = new RandomAccessFile(file, "rw");
		// The header is built before the tree, and the tree is cleared before the header starts
		// writing; the tree and initHeader rely on the header already being set.
		header = createHeader(headerLength, reservedLength, blockSize, extraSize);
		index = openTree(headerLength, reservedLength, blockSize);
		initHeader();
	}

	/**
	 * Opens an existing index in the specified file and reads its parameters
	 * from the header.
	 * 
	 * @param file
	 *            the file to read
	 * @throws IOException
	 *             an I/O error occurred
	 */
	protected IntArrayFile(final File file) throws IOException {
		this.file = file;
		raf = new RandomAccessFile(file, "rw");
		// Reopening takes the lengths from the stored header, not from the caller, so both
		// constructors must agree on what the header holds.
		header = newHeader();
		// The header getters are mapped to the lengths in this exact order; createHeader passes
		// them to initialize in the same order.
		headerLength = header.getWordCount();
		reservedLength = header.getRootPointer();
		blockLength = header.getDataCount();
		extraLength = header.getCellCount();
		// createTree is used instead of openTree so the existing words are kept and not cleared.
		index = createTree(headerLength, reservedLength, blockLength);
	}

	/**
	 * Starts writing the header.
	 */
	private void initHeader() throws IOException {
		header.beginWrite();
	}

	/**
	 * Pushes any unwritten data to disk.
	 */
	public void sync() throws IOException {
		// force(true) also writes file metadata, such as the length, not only the content.
		raf.getChannel().force(true);
	}

	/**
	 * Maps a word to a value in the index.
	 * 
	 * @param s
	 *            a word
	 * @param value
	 *            the value of the word
	 */
	public void putWord(final String s, final int value) throws IOException {
		index.addWord(s, value);
	}

	/**
	 * Gets the value of the specified word from the index.
	 * 
	 * @param s
	 *            a word
	 * @return the value of the word
	 */
	protected int lookupWord(final String s) throws IOException {
		return index.lookup(s);
	}

	/**
	 * Syncs and closes the file.
	 */
	public void close() throws IOException {
		// Syncing before closing ensures the data reaches the disk before the handle is released.
		sync();
		raf.close();
	}

	/**
	 * Checks whether the file exists and starts with the value 1.
	 * 
	 * @param file
	 * @return boolean
	 */
	public static boolean hasValidHeader(final File file) {
		if (file.exists()) {
			try {
				RandomAccessFile raf = null;
				try {
					raf = new RandomAccessFile(file, "r");
					// readInt reads four bytes big-endian; a file shorter than four bytes throws,
					// and the catch below turns that into false.
					final int sig = raf.readInt();
					return sig == 1;
				} finally {
					if (raf != null) {
						raf.close();
					}
				}
			} catch (final IOException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Gets the index header.
	 * 
	 * @return header
	 */
	protected IndexHeader getHeader() {
		return header;
	}

	/**
	 * Creates the header.
	 * 
	 * @param headerLength
	 * @param reservedLength
	 * @param blockSize
	 * @param extraSize
	 * @return the header for the given parameters
	 * @throws IOException
	 */
	protected IndexHeader createHeader(final int headerLength, final int reservedLength, final int blockSize,
			final int extraSize) throws IOException {
		final IndexHeader header = newHeader();
		header.initialize(headerLength, reservedLength, blockSize, extraSize);
		return header;
	}

	/**
	 * Creates the tree and clears it.
	 * 
	 * @param headerLength
	 * @param reservedLength
	 * @param blockSize
	 * @return WordIndex
	 * @throws IOException
	 */
	protected WordIndex openTree(final int headerLength, final int reservedLength, final int blockSize)
			throws IOException {
		final WordIndex w = createTree(headerLength, reservedLength, blockSize);
		w.clear();
		return w;
	}

	/**
	 * Creates a new header.
	 * 
	 * @return IndexHeader
	 */
	protected IndexHeader newHeader() {
		return new IndexHeader(this);
	}

	/**
	 * Gets the number of integers in the file.
	 * 
	 * @return int
	 * @throws IOException
	 */
	public int size() throws IOException {
		// Counts whole four-byte integers; a trailing partial integer is not counted.
		return (int) raf.length() / 4;
	}

	/**
	 * Sets the length of the file to the given number of integers.
	 * 
	 * @param count
	 * @throws IOException
	 */
	public void truncate(final int count) throws IOException {
		// Pointers count integers, not bytes; 10 integers set the length to 40 bytes, shrinking or
		// growing the file.
		raf.setLength(count * 4);
	}

	/**
	 * Reads an integer at the specified offset.
	 * 
	 * @param pointer
	 *            an offset
	 * @return int the value at that offset
	 */
	protected int readInt(final int pointer) throws IOException {
		// Seek and read share the file pointer, so both happen under the raf lock to keep other
		// threads from moving it in between.
		synchronized (raf) {
			raf.seek(pointer * 4);
			return raf.readInt();
		}
	}

	/**
	 * Reads a sequence of integers into the specified array.
	 * 
	 * @param pointer
	 * @param values
	 * @return ints the array with the values
	 * @throws IOException
	 */
	protected int[] readInts(final int pointer, final int[] values) throws IOException {
		synchronized (raf) {
			raf.seek(pointer * 4);
			for (int i = 0; i < values.length; i++) {
				values[i] = raf.readInt();
			}
		}
		return values;
	}

	/**
	 * Writes an array of integers to the specified offset.
	 * 
	 * @param pointer
	 * @param values
	 * @throws IOException
	 */
	protected void writeInts(final int pointer, final int[] values) throws IOException {
		// Writers take lock first and then raf; readers take only raf. Keep this order everywhere
		// to avoid deadlock.
		synchronized (lock) {
			// The bytes are built outside the raf lock so readers are blocked only for the single
			// seek and write.
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream output = new DataOutputStream(bytes);
			for (int i = 0; i < values.length; i++) {
				output.writeInt(values[i]);
			}
			output.flush();
			output.close();
			final byte[] b = bytes.toByteArray();
			synchronized (raf) {
				raf.seek(pointer * 4);
				raf.write(b, 0, values.length * 4);
			}
		}
	}

	/**
	 * Fills a sequence of integers with the specified value.
	 * 
	 * @param pointer
	 *            the offset where to start
	 * @param length
	 *            the length of the sequence
	 * @param value
	 *            the value to write
	 * @throws IOException
	 */
	protected void fill(final int pointer, final int length, final int value) throws IOException {
		synchronized (lock) {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream output = new DataOutputStream(bytes);
			for (int i = 0; i < length; i++) {
				output.writeInt(value);
			}
			output.flush();
			output.close();
			final byte[] b = bytes.toByteArray();
			synchronized (raf) {
				raf.seek(pointer * 4);
				raf.write(b, 0, length * 4);
			}
		}
	}

	/**
	 * Appends an array of integers with the given length and fills them with a
	 * given value.
	 * 
	 * @param length
	 *            the length of the sequence
	 * @param value
	 *            the value to write
	 * @return int the position in the file where the array was appended
	 * @throws IOException
	 */
	protected int allocate(final int length, final int value) throws IOException {
		synchronized (lock) {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream output = new DataOutputStream(bytes);
			for (int i = 0; i < length; i++) {
				output.writeInt(value);
			}
			output.flush();
			output.close();
			final byte[] b = bytes.toByteArray();
			synchronized (raf) {
				// Appending is allowed only at a block boundary past the header and reserved area.
				// With header 4, reserved 12 and block 8, a file of 32 integers gives (32-4-12)%8
				// = 0 and is accepted; 35 integers gives 3 and throws.
				final long pos = raf.length();
				if ((pos > headerLength + reservedLength)
						&& (((pos / 4 - headerLength - reservedLength) % blockLength) != 0)) {
					throw new CorruptFileException((int) (pos / 4), headerLength + reservedLength, blockLength);
				}
				raf.seek(pos);
				raf.write(b, 0, 4 * length);
				// The returned position is an integer index, so byte position 128 is returned as
				// 32.
				return (int) pos / 4;
			}
		}
	}

	/**
	 * Writes an integer to the specified offset.
	 * 
	 * @param pointer
	 *            the offset where to write
	 * @param value
	 *            the value to write
	 * @throws IOException
	 */
	protected void writeInt(final int pointer, final int value) throws IOException {
		synchronized (lock) {
			synchronized (raf) {
				raf.seek(pointer * 4);
				raf.writeInt(value);
			}
		}
	}

	/**
	 * Reads from the specified offset a sequence of bytes into buffer of the
	 * given size.
	 * 
	 * @param pointer
	 * @param buffer
	 * @param offset
	 * @param length
	 * @return byte[]
	 * @throws IOException
	 */
	protected byte[] readBytes(final int pointer, final byte[] buffer, final int offset, final int length)
			throws IOException {
		synchronized (raf) {
			// Pointer counts integers, while offset and length count bytes in the buffer.
			raf.seek(pointer * 4);
			raf.read(buffer, offset, length);
		}
		return buffer;
	}

	/**
	 * Writes a sequence of bytes at the specified offset.
	 * 
	 * @param pointer
	 * @param data
	 * @throws IOException
	 */
	protected void writeBytes(final int pointer, final byte[] data) throws IOException {
		synchronized (lock) {
			synchronized (raf) {
				raf.seek(pointer * 4);
				// The start is aligned to an integer, but data may have any length.
				raf.write(data);
			}
		}
	}

	/** The file used to persistently store the index */
	protected final File file;

	/** The raf of the file */
	protected RandomAccessFile raf;

	/** The header of the file */
	protected IndexHeader header;

	/** The length of the header */
	protected final int headerLength;

	/** The length of the reserved area */
	protected final int reservedLength;

	/** The block length */
	protected final int blockLength;

	/** The extra length per block */
	protected final int extraLength;

	/** The index */
	protected WordIndex index;

	/** The lock object */
	protected Object lock = new Object();

	/**
	 * Creates the word index.
	 * 
	 * @param headerLength
	 * @param reservedLength
	 * @param blockSize
	 * @return WordIndex
	 */
	protected abstract WordIndex createTree(int headerLength, int reservedLength, int blockSize);
}
