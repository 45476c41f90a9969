/*
 * Content writer that writes its fixed string to the given writer as is, adding no line break and
 * neither flushing nor closing it.
 */
package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;

public class TextContent implements ContentWriter {
	String text;
	public TextContent(String text) { this.text=text; }
	public void write(BufferedWriter writer) throws IOException {
		writer.write(text);
	}
}
