package norrirex.shoppinglist;

import java.awt.Color;

/**
 ** Label that uses the configured text color and font.
 *
 */
public class ThemedLabel extends StyledLabel
{
   public ThemedLabel(String text, int preferredFontSize, boolean modifiable)
   {
      super(text, preferredFontSize, modifiable);

      // Color.decode throws NumberFormatException unless textColor holds a number such as #RRGGBB.
      Color color = Color.decode(ShoppingList.getProperty("textColor"));

      setFont(ShoppingList.getFont());
      setForeground(color);
   }
}
