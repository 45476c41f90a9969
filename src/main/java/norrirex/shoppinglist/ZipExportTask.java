/*
 * Writes each recipe from the enumeration into a zip stream as one entry named after the recipe's
 * file. Recipes not already in memory are loaded first and cleared again afterwards, so their
 * loaded state is unchanged. matches always returns true, so every recipe counts as a match, and
 * getLastMatchText reports the title of the last one written.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ZipExportTask
    extends FilterTask
{
  private final ZipOutputStream zip;
  private final boolean fullContent;
  private final Cookbook owner;

  ZipExportTask(Cookbook owner, Enumeration e, int recpCount,
      ZipOutputStream zip, boolean fullContent)
  {
    super(e, recpCount);
    this.owner = owner;
    this.zip = zip;
    this.fullContent = fullContent;
  }

  public String getLastMatchText()
  {
    String ret = null;
    if (lastMatch != null)
    {
      ret = ( (Recipe) lastMatch).getTitle();
    }
    return ret;
  }

  public boolean matches(Object obj) throws IOException
  {
    Recipe recp = (Recipe) obj;
    // ZipOutputStream rejects a second entry with the same name, so two recipes whose files share
    // a name end the export with an exception.
    ZipEntry ze = new ZipEntry(recp.getFile().getName());
    zip.putNextEntry(ze);
    boolean inMem = recp.isInMemory();
    if (!inMem)
    {
      // If loading or writing throws, the exception leaves before clearContents and closeEntry
      // run.
      recp.loadFromFile(false);
    }
    recp.writeTo(zip, fullContent);
    if (!inMem)
    {
      recp.clearContents();
    }
    zip.closeEntry();
    return true;
  }
}
