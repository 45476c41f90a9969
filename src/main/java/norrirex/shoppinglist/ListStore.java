/*
 * Persists the product list as a Vector of ProductEntry objects in a per-locale data file. load
 * reads the file if it exists and save rewrites it in the same layout: a UTF version string, an
 * int count, then each entry in order. containsItem checks whether any stored product matches a
 * recipe ingredient.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ListStore extends Vector
{
  // product file
  public static String filePrefix = "NeverAdd1";
  public static String fileExtension = ".dat";

  public static ListStore load() throws IOException
  {
    ListStore lis = new ListStore();

    File file = ListStore.getFile();
    // A missing file is not an error: load then returns an empty list.
    if (file.exists())
    {
      FileInputStream fis = new FileInputStream(file);
      try
      {
      ObjectInputStream ois = new ObjectInputStream(fis);
      // skip the version header
      ois.readUTF();
      // The count written by save decides how many entries are read, so a file whose count is
      // larger than its entries ends in an IOException.
      int size = ois.readInt();
      for (int i = 0; i < size; i++)
      {
        lis.add(ProductEntry.read(ois));
      }
      }
      finally
      {
        fis.close();
      }
    }

    return lis;
  }

  public void save() throws IOException
  {
    File replaceFile = getFile();
    // The file is prepared before it is opened for writing, and the whole list is then written
    // again from the start.
    FileUtils.prepareFile(replaceFile);
    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(replaceFile));
    try
    {
    // write a version header followed by the entries
    oos.writeUTF("Version 4.0");
    oos.writeInt(this.size());
    for (Enumeration e = elements(); e.hasMoreElements();)
    {
      ProductEntry prod = (ProductEntry) e.nextElement();
      prod.write(oos);
    }
    // complete with closing data output stream
    oos.flush();
    }
    finally
    {
      oos.close();
    }
  }

  public static File getFile()
  {

    // The name joins filePrefix, an underscore and the default locale; for locale en_US that is
    // filePrefix + "_en_US.dat" in the data folder, so each locale has its own list file.
    String pathfile = AppInstaller.getDataFolderWithSeparator()
        + ListStore.filePrefix + "_" + ShoppingList.getDefaultLocale().toString()
        + ".dat";
    return new File(pathfile);
  }

  /**
   * Scans the entries in order and returns true at the first product that matches the filter; an
   * empty list returns false.
   */
  public boolean containsItem(RecipeIngredient itemFilter)
  {
    for (Enumeration e = this.elements(); e.hasMoreElements();)
    {
      ProductEntry prod = (ProductEntry) e.nextElement();
      if (prod.matches(itemFilter))
      {
        return true;
      }
    }
    return false;
  }

}
