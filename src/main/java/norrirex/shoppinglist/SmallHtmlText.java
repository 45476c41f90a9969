/*
 * Bold text node variant whose text uses the HTML SMALL opening tags as its prefix and a closing
 * SMALL tag as its suffix.
 */
package norrirex.shoppinglist;

public class SmallHtmlText extends BoldTextNode {
  public SmallHtmlText(String string){
    super(string);
  }

  @Override
  public String getPrefix() {
    return "<HTML><SMALL>";
  }

  @Override
  public String getSuffix() {
    return "</SMALL>";
  }
}
