/*
 * Tree node labeled with the localized browser tab title, which getTitle returns as a string.
 */
package norrirex.shoppinglist;

public class BrowserTreeNode extends LabeledWrapper{
  public BrowserTreeNode(){
    super(Messages.getString("browserTabTitle"));
  }

  public String getTitle(){
    return getUserObject().toString();
  }
}
