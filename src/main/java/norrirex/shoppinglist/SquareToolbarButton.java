/*
 * Toolbar icon button with a square shape: its minimum, preferred and maximum sizes all use the
 * superclass's minimum height for both sides.
 */
package norrirex.shoppinglist;

public class SquareToolbarButton
  extends IconButton
{
  private final ShoppingList owner;
  
  public SquareToolbarButton(ShoppingList owner, javax.swing.ImageIcon imageIcon, java.awt.event.ActionListener listener)
  {
    super(imageIcon, listener, true);
    this.owner = owner;
    // The insets are assigned after the superclass constructor has run, so they replace whatever
    // it set.
    insetTop = 0;
    insetLeft = 5;
    insetBottom = 5;
    insetRight = 4;
  }
  
  public java.awt.Dimension getMinimumSize()
  {
    return new java.awt.Dimension(super.getMinimumSize().height, super.getMinimumSize().height);
  }
  
  public java.awt.Dimension getPreferredSize()
  {
    return getMinimumSize();
  }
  
  public java.awt.Dimension getMaximumSize()
  {
    return getMinimumSize();
  }
}
