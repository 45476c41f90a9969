package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import java.util.Vector;

/**
 * The names of the units of the list language, as a Vector of Strings, loaded from the units file
 * that the installation puts in the data folder (Units/&lt;language&gt;.txt, the format Inflector
 * reads: one unit a line, tab separated, the name first; # starts a comment). The twin of the
 * never-add list, ListStore.
 */
public class UnitDictionary extends Vector
{
  public static String folder = "Units";
  public static String fileExtension = ".txt";

  /**
   * Returns an empty dictionary when the file does not exist.
   */
  public static UnitDictionary load() throws IOException
  {
    UnitDictionary dict = new UnitDictionary();

    File file = UnitDictionary.getFile();
    if (file.exists())
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
      try
      {
        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
          if (line.trim().equals("") || line.startsWith("#"))
            continue;
          String name = line.split("\t")[0].trim();
          if (!dict.contains(name))
            dict.add(name);
        }
      }
      finally
      {
        reader.close();
      }
    }

    return dict;
  }

  public static File getFile()
  {
    // One file per language, as installed from the bundled data.
    return new File(AppInstaller.getDataFolderWithSeparator() + folder + File.separator
        + ShoppingList.getDefaultLocale().getLanguage() + fileExtension);
  }
}
