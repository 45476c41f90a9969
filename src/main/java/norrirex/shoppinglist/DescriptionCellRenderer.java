/*
 * One shared label draws every list entry, and its text and background are reset on each call.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows the food codes found by ItemSearchPanel2 by their description.
 */
public class DescriptionCellRenderer implements ListCellRenderer {

	private final JLabel label = new JLabel();

	public DescriptionCellRenderer(ItemSearchPanel2 panel) {
		// Without this, the per-cell background set below would not be painted.
		label.setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		Object description = ItemSearchPanel2.getDescriptions().get(value);
		// A value with no description shows as its own string, or as "null" for a null value.
		label.setText(description == null ? String.valueOf(value) : description.toString());
		// Only selection changes the colour; focus is ignored.
		label.setBackground(isSelected ? ShoppingList.selectionColor : Color.WHITE);
		return label;
	}
}
