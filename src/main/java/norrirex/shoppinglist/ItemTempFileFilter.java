/*
 * Accepts file names that start with "Item" and end in ".tmp"; the directory is ignored.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class ItemTempFileFilter implements FilenameFilter
  {
  public boolean accept( File f, String s )
    {
    return s.startsWith( "Item" ) && s.endsWith( ".tmp");
    }
  }
