/*
 * Draws the entries of the nutrition format list, showing each format name as its localized button
 * label. A selected row gets the application's selection color and every other row is white.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FormatListRenderer implements ListCellRenderer
  {
    JLabel label;
		private final NutritionOptionsPanel owner;
          
    FormatListRenderer(NutritionOptionsPanel owner)
      {
			this.owner = owner;
        // One label is created here and reused for every row, so each call must set both its
        // background and its text.
        label = new JLabel();
          // Without opacity a JLabel does not paint its background, and the selection color would
          // not show.
          label.setOpaque(true);
      }
    
    public Component getListCellRendererComponent( JList list, Object value, int selIndex, boolean isSelected, boolean cellHasFocus)
      {
        if (isSelected)
			{
				label.setBackground(ShoppingList.selectionColor);
			}
          else
			{
				label.setBackground(Color.WHITE);
			}
        // The list's values are format names such as "SHORT_FORMAT", which is mapped to its
        // localized label and not shown as the raw name.
        label.setText(NutritionalInfoFormat.getButtonLabel((String)value, ShoppingList.getDefaultLocale()));
        return label;          
      }
  }
