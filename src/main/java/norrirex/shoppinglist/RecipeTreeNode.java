/*
 * Tree node that holds a Recipe as its user object and gives the recipe's description as the
 * node's title.
 */
package norrirex.shoppinglist;

public class RecipeTreeNode extends javax.swing.tree.DefaultMutableTreeNode
//==============================================
{
  public RecipeTreeNode( Recipe recipe)
  {
    super( recipe);
  }

  public String getTitle()
  //--------------------------
  {
    // The cast needs the user object to be a Recipe, which the constructor sets; after a
    // setUserObject with another type it throws ClassCastException.
    return ((Recipe)getUserObject()).getDescription();
  }

}
