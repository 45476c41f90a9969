/*
 * Tree node label whose title is read from its wrapped Recipe user object.
 */
package norrirex.shoppinglist;

public class RecipeTreeNode extends LabeledWrapper
{
    public String getTitle()
    {
        return ((Recipe)getUserObject()).getTitle();
    }
}
