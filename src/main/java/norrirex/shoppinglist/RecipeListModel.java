/*
 * List model of recipes that starts with all cookbook recipes and then follows recipe index
 * events. A change replaces the items and schedules a scroll, on the event thread, to each listed
 * ancestor that is still present. An addition clears the list and hands the previous row count to
 * a task run later. A removal reports either no results or a count in the status bar. The static
 * helpers let those deferred tasks fire interval events on the model.
 */
package norrirex.shoppinglist;

import java.util.TreeSet;
import java.util.Vector;

import javax.swing.SwingUtilities;

import norrirex.shoppinglist.index.RecipeIndexListener;

public class RecipeListModel extends VectorListModel implements RecipeIndexListener{
  
  @SuppressWarnings("unchecked")
  public RecipeListModel(){
    super(new Vector(ShoppingList.getCookbook().getAllRecipes()));
  }

  @SuppressWarnings("unchecked")
  public void onRecipesChanged(TreeSet recipes, Vector ancestors) {
    setItems(new Vector(recipes), false);
    for(Object ancestor:ancestors){
      // Ancestors missing from the new items are skipped, and each one found gets its own deferred
      // scroll task.
      int i = items.indexOf(ancestor);
      if(i != -1){
        SwingUtilities.invokeLater(new ScrollToIndexTask(this, i));
      }
    }
  }

  public void onRecipesAdded(TreeSet recipes) {
    // The size is read before clearing, so the task receives the previous row count; an already
    // empty list schedules nothing.
    int startIndex = items.size();
    if(startIndex > 0){
      setItems(new Vector(), false);
      SwingUtilities.invokeLater(new BackgroundTask(this, startIndex));
    }
  }

  public void onRecipesRemoved(TreeSet recipes) {
    // The count shown is the size of the set passed in, substituted for "$1" in the message; the
    // empty case uses a separate warning.
    if(items.size() == 0)
      ShoppingList.showStatusMessage(Messages.getString("searchRecipeNoResultWarning"), 5000);
    else
      ShoppingList.showStatusMessage(FileUtils.replace(Messages.getString("nbRecipeFoundMss"),
          "$1", String.valueOf(recipes.size())), 5000);
  }

  /** Lets the tasks that run later on the event thread report changed rows. */
  static void fireAdded(RecipeListModel model, Object source, int index0, int index1) {
    model.fireIntervalAdded(source, index0, index1);
  }

  static void fireRemoved(RecipeListModel model, Object source, int index0, int index1) {
    model.fireIntervalRemoved(source, index0, index1);
  }
}
