package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;

//*****************************************************************************
/**
 * Writes a single tab to a buffered stream.
 */
public class TabWriteStep implements ContentWriter
{
	/**
	 * Writes only the tab character; nothing is flushed here.
	 */
	public void write(BufferedWriter writer) throws IOException
	{
		writer.write("\t");
	}

}
