package norrirex.shoppinglist;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that counts the bytes read (or skipped) through it in count.
 */
public class CountingInputStream extends FilterInputStream {

	protected int count = 0;

	public CountingInputStream(InputStream in) {
		super(in);
	}

	public int read() throws IOException {
		int b = super.read();
		if (b != -1) {
			count++;
		}
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		if (n > 0) {
			count += n;
		}
		return n;
	}

	public long skip(long n) throws IOException {
		long skipped = super.skip(n);
		count += (int) skipped;
		return skipped;
	}
}
