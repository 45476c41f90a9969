/*
 * Draws list entries on one reused opaque label whose fonts and font metrics are built once in the
 * constructor. Cookbook items show their content with a tooltip from toString; recipes show their
 * title, in italics when they have no linked ingredients, and get a tooltip only when the text is
 * wider than the list's visible area.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

// Renders cookbook items and recipes in a list.
public class ItemListRenderer extends DefaultListCellRenderer
{

    Font plainFont;
    Font italicFont;
    FontMetrics plainMetrics;
    FontMetrics italicMetrics;
    JLabel label;

    public ItemListRenderer()
    {
        label = new JLabel();
        plainFont = label.getFont().deriveFont(Font.PLAIN);
        italicFont = plainFont.deriveFont(Font.ITALIC);
        plainMetrics = label.getFontMetrics(plainFont);
        italicMetrics = label.getFontMetrics(italicFont);
        label.setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
        FontMetrics metrics;

        if (value != null && value instanceof CookbookItem2)
        {
            CookbookItem2 item2 = (CookbookItem2) value;
            label.setText(item2.getContent());
            label.setFont(plainFont);
            // Selected rows take the application's selection color and others white; the
            // background is set on every call because the label is shared.
            if (isSelected)
                label.setBackground(ShoppingList.selectionColor);
            else
                label.setBackground(Color.white);
            label.setToolTipText(item2.toString());
        }
        else if (value != null && value instanceof Recipe)
        {
            Recipe recipe = (Recipe) value;

            label.setText(recipe.toString());
            if (!recipe.hasLinkedIngredients())
            {
                label.setFont(italicFont);
                metrics = italicMetrics;
            }
            else
            {
                label.setFont(plainFont);
                metrics = plainMetrics;
            }

            if (isSelected)
                label.setBackground(ShoppingList.selectionColor);
            else
                label.setBackground(Color.white);

            // Width is measured with the metrics of the font just chosen, so italic titles are
            // compared at their italic width.
            if (metrics.stringWidth(label.getText()) > list.getVisibleRect().getWidth())
                label.setToolTipText(label.getText());
            else
                label.setToolTipText(null);
        }
        else
        {
            // Other values get placeholder text with no tooltip; font and background remain from
            // the previous call.
            label.setText("Unknow value");
            label.setToolTipText(null);
        }
        return label;
    }
}
