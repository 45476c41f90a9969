package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A reader of a sync-server reply that also prints what it reads, to trace the communication.
 */
public class EchoReader extends BufferedReader {

	public EchoReader(Reader in) {
		super(in);
	}

	public int read() throws IOException {
		int c = super.read();
		if (c >= 0)
			System.out.print((char) c);
		return c;
	}

	public int read(char[] buf, int off, int len) throws IOException {
		int n = super.read(buf, off, len);
		if (n > 0)
			System.out.print(new String(buf, off, n));
		return n;
	}

	public String readLine() throws IOException {
		String line = super.readLine();
		if (line != null)
			System.out.println(line);
		return line;
	}
}
