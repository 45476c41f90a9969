/*
 * Draws each list entry as formatted text on a single reusable label, with a highlight background
 * for the selected row and white for the others.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ListItemRenderer
  implements ListCellRenderer
{
  /**
   * One label serves every cell, so its background and text are reset on each call.
   */
  JLabel label = new JLabel();
  private final ItemListPanel owner;
  
  ListItemRenderer(ItemListPanel owner)
  {
    this.owner = owner;
    // A JLabel is transparent by default, and it must be opaque for the background colour to be
    // painted.
    this.label.setOpaque(true);
  }
  
  public Component getListCellRendererComponent(JList jList, Object obj, int i, boolean isSelected, boolean isFocused)
  {
    if (isSelected) {
      this.label.setBackground(ShoppingList.selectionColor);
    } else {
      this.label.setBackground(Color.WHITE);
    }
    this.label.setText(TextUtils.format((String)obj, 
      ShoppingList.getTextStyle()));
    return this.label;
  }
}
