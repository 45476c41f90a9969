/*
 * Accepts file names that start with "T1_" and end in ".snctem".
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class SnctemFileFilter implements FilenameFilter
  {
  public boolean accept( File f, String s )
    {
    return s.startsWith( "T1_" ) && s.endsWith( ".snctem");
    }
  }
