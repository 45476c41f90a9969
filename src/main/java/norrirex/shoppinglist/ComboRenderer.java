/*
 * Renders the suggestion list of an IngredientComboBox, putting each item's name in place of the
 * item.
 */
package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the items that an IngredientComboBox suggests by their names.
 */
public class ComboRenderer extends DefaultListCellRenderer {

	private final IngredientComboBox box;

	public ComboRenderer(IngredientComboBox box) {
		this.box = box;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Any value other than a ShoppingItem2 reaches the default renderer unchanged.
		if (value instanceof ShoppingItem2)
			value = ((ShoppingItem2) value).getName();
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
