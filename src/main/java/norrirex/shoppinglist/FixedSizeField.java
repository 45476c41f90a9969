/*
 * Text input whose maximum size equals its preferred size, so layouts that respect maximum sizes
 * keep it at its column width.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

class FixedSizeField
  extends TextInput
{
  private final SupermarketPanel owner;
  
  FixedSizeField(SupermarketPanel owner, String text, int columns)
  {
    super(text, columns);
    this.owner = owner;
  }
  
  public Dimension getMaximumSize()
  {
    return getPreferredSize();
  }
}
