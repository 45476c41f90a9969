package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A text log written line by line, such as the installation log that AppInstaller keeps in the
 * data folder.
 */
public class LogWriter extends BufferedWriter
{
  public LogWriter(Writer out)
  {
    super(out);
  }

  /**
   * Writes the text followed by the line separator of the platform.
   */
  public void writeLine(String line) throws IOException
  {
    write(line);
    newLine();
  }
}
