/*
 * Callback for recipe files that changed, were added or were removed from an index.
 */
package norrirex.shoppinglist.index;

import java.util.TreeSet;
import java.util.Vector;

public interface RecipeIndexListener
{
  public void onRecipesChanged(TreeSet deletedFiles, Vector recipeItems);

  public void onRecipesAdded(TreeSet files);
  
  public void onRecipesRemoved(TreeSet files);
}
