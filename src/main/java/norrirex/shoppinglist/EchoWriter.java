package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A writer of sync data that also prints what it writes, to trace the communication.
 */
public class EchoWriter extends BufferedWriter {

	public EchoWriter(Writer out) {
		super(out);
	}

	public void write(int c) throws IOException {
		super.write(c);
		System.out.print((char) c);
	}

	public void write(char[] buf, int off, int len) throws IOException {
		super.write(buf, off, len);
		System.out.print(new String(buf, off, len));
	}

	public void write(String s, int off, int len) throws IOException {
		super.write(s, off, len);
		System.out.print(s.substring(off, off + len));
	}

	public void newLine() throws IOException {
		super.newLine();
		System.out.println();
	}
}
