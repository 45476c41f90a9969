package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class DataFileFilter
     implements FilenameFilter {
   /**
    * Used to identify the files to be read.
    */
   public boolean accept(File dir, String name) {
      // Matching is case-sensitive, so a name like sup1.DAT is rejected.
      return name.startsWith("SUP") && name.endsWith(".dat");
   }
}
