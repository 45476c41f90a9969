/*
 * Renders the table cells of a recipe view through one shared label, picking text, HTML markup and
 * font from the value's type and from the grouping the RecipeContext reports. Header renderers use
 * the header font and centered text; body cells vary by whether the grouping is a Category, a
 * MenuDay or something else. The same label is returned for every cell, so each call overwrites
 * text, alignment, color and font before returning it.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class ItemCellRenderer3 implements TableCellRenderer
{

    /**
     * The only component this renderer returns; its state carries over from one cell to the next
     * unless a call overwrites it.
     */
    JLabel label;
    int rowHeight;
    private final RecipeContext model;
    boolean header = false;

    public ItemCellRenderer3(RecipeContext model, boolean header)
    {
        this.model = model;
        label = new RendererLabel(this, "");
        this.header = header;
        // Header renderers use a row height of 35; body renderers start at 0 and align text to the
        // bottom.
        if (this.header)
            rowHeight = 35;
        else
        {
            rowHeight = 0;
            label.setVerticalAlignment(SwingConstants.BOTTOM);
        }
        label.setOpaque(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // A null value only blanks the text; font, color and alignment stay as the previous cell
        // left them.
        if (value == null)
        {
            label.setText("");
            return label;
        }
        String toDisplay = value.toString();
        if (value instanceof Category)
            toDisplay = ((Category) value).getDisplayName();

        // Headers and Category or MenuDay groupings get HTML-centered text; the branches below may
        // replace it with their own markup.
        if (header || RecipeContext.getGrouping(model) instanceof Category || RecipeContext.getGrouping(model) instanceof MenuDay)
        {
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setText("<HTML><CENTER>" + toDisplay + "</CENTER>"); // center multi-line text
        }
        else
        {
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setText(toDisplay);
        }

        label.setForeground(RecipeContext.getTextColor(model));

        if (header)
            label.setFont(RecipeContext.getHeaderFont(model));
        else if (value instanceof IngredientLine)
        {
            // Ingredient lines drop the centering markup and use the small font; the label is
            // sized to the column width and a height of 10000, then painted once onto the main
            // frame's Graphics, which is disposed right after.
            label.setFont(RecipeContext.getSmallFont(model));
            label.setText("<HTML>" + value.toString());
            label.setSize(RecipeContext.getColumnWidth(model), 10000);
            Graphics g = ShoppingList.frame.getGraphics();
            label.paint(g);
            g.dispose();
        }
        else if (RecipeContext.getGrouping(model) instanceof Category)
        {
            if (value instanceof SmallHtmlText)
                label.setFont(RecipeContext.getSmallFont(model));
            else if (value instanceof BoldTextNode)
                label.setFont(RecipeContext.getBoldFont(model));
            else
                label.setFont(RecipeContext.getPlainFont(model));
        }
        else if (RecipeContext.getGrouping(model) instanceof MenuDay)
        {
            // Under a MenuDay grouping categories are bold, and text nodes are wrapped in their
            // BoldTextNode prefix and suffix, in the small font for SmallHtmlText and the plain
            // font otherwise; SmallHtmlText is tested first, so it gets the small font.
            if (value instanceof Category)
                label.setFont(RecipeContext.getBoldFont(model));
            else if (value instanceof SmallHtmlText)
            {
                label.setText(((BoldTextNode) value).getPrefix() + toDisplay + ((BoldTextNode) value).getSuffix());
                label.setFont(RecipeContext.getSmallFont(model));
            }
            else if (value instanceof BoldTextNode)
            {
                label.setText(((BoldTextNode) value).getPrefix() + toDisplay + ((BoldTextNode) value).getSuffix());
                label.setFont(RecipeContext.getPlainFont(model));
            }
            else
            {
                label.setFont(RecipeContext.getPlainFont(model));
            }
        }
        else // other groupings
        {
            // Other groupings use the plain font and show MenuDay in italics, Category underlined
            // and bold, and text nodes with their prefix and suffix; any other value keeps the
            // text set above.
            label.setFont(RecipeContext.getPlainFont(model));
            if (value instanceof MenuDay)
                label.setText("<HTML><I>" + toDisplay + "</I>");
            else if (value instanceof Category)
                label.setText("<HTML><U><B>" + toDisplay + "</B></U>");
            else if (value instanceof BoldTextNode)
                label.setText(((BoldTextNode) value).getPrefix() + toDisplay + ((BoldTextNode) value).getSuffix());
        }
        return label;
    }
}
