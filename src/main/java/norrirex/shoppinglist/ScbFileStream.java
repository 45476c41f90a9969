/*
 * Copies an .scb stream into the cookbooks directory under a unique name based on the file name,
 * and keeps that name for getSavedName. The name is chosen and the file is written while
 * Cookbook.syncLock is held, so other holders of the lock cannot pick the same name in between. On
 * an IOException both streams are closed and the exception is thrown again.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScbFileStream extends ParseTask {
  public ScbFileStream(File inputFile) throws FileNotFoundException {
    super(new FileInputStream(inputFile));
    name = inputFile.getName();
  }

  public ScbFileStream(InputStream inputStream, String fileName) {
    super(inputStream);
    name = fileName;
  }

  String name, savedName;

  public String getMessage() {
    return name;
  }

  public void parse() throws IOException {

    FileOutputStream outputFileStream = null;

    try
    {
      synchronized ( Cookbook.syncLock)
      {
        // create cookbook
        savedName = Cookbook.makeUniqueName(name.substring(0, name.length() - ".scb".length()));
        File outputFile = new File(Cookbook.cookbooksDir, savedName + ".scb");
        FileUtils.prepareFile(outputFile);
        outputFileStream
          = new FileOutputStream(outputFile);

        byte[] buf = new byte[1000];
        int len;
        while ((len = read(buf, 0, buf.length)) != -1) {
          outputFileStream.write(buf, 0, len);
        }
        close();
        outputFileStream.close();
        // Set to null so the error handler does not close this stream a second time.
        outputFileStream = null;
      }

    }
    catch ( IOException e)
    {
      try
      {
        // A failure while closing the source is ignored so that the original exception is still
        // the one thrown.
        close();
      }
      catch (IOException ex)
      {
      }
      if ( outputFileStream != null)
        outputFileStream.close();
      throw e;
    }

  }

  public String getSavedName() {
    return savedName;
  }

}
