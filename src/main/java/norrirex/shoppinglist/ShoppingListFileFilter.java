/*
 * Accepts any file whose name ends in ".scb"; neither the directory nor the stored list affects
 * the result.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class ShoppingListFileFilter implements FilenameFilter
  {
  private final ShoppingList list;

  ShoppingListFileFilter( ShoppingList shoppingList )
    {
    list = shoppingList;
    }

  public boolean accept( File directory, String filename )
    {
    return filename.endsWith( ".scb" );
    }
  }
