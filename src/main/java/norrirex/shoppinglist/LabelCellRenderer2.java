package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * One label is reused for every cell, so its text and background are set again on each call.
 */
class LabelCellRenderer2 implements TableCellRenderer
{
  JLabel       label;

  public LabelCellRenderer2(int width, int height)
  {
    label = new SizedLabel("", width, height);
    label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    // Without opacity the label would not paint its background colour.
    label.setOpaque(true);
  }

  /*
   * Shows the text of the value on the label, highlighted when the cell is
   * selected, and returns the label.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
  {
    // A null cell shows as empty text.
    if (value == null)
      label.setText("");
    else
    {
      label.setText(value.toString());

    }
    if (isSelected)
    {
      label.setBackground(ShoppingList.selectionColor);
    } else
    {
      label.setBackground(java.awt.Color.WHITE);
    }
    return label;
  }
}
