package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;

//*****************************************************************************
/**
 * Writes the system dependent new-line separator to a buffered stream.
 */
public class NewLineWriteStep implements ContentWriter
{
	/**
	 * BufferedWriter.newLine writes the line.separator property, so the output differs between
	 * platforms.
	 */
	public void write(BufferedWriter writer) throws IOException
	{
		writer.newLine();
	}

}
