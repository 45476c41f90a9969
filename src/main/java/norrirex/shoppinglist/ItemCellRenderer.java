/*
 * Renders list cells by reusing one opaque label. The label shows a category's name, an item's
 * sort name, or any other value's toString. Its background is the application's selection color
 * when selected and white otherwise.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ItemCellRenderer implements ListCellRenderer {

	/**
	 * This label is shared by every cell; it is set opaque once so the background color is
	 * painted.
	 */
	JLabel label;

	private final ItemEditPanel dialog;

	public ItemCellRenderer(ItemEditPanel dialog){
		this.dialog = dialog;
		label = new JLabel();
		label.setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		String display;
		if(value instanceof CategoryNode) display = ((CategoryNode)value).getName();
		else if(value instanceof ShoppingItem2) display = ((ShoppingItem2)value).getSortName();
		else display = value.toString();
		label.setText(display);

		if (isSelected) {
			label.setBackground(ShoppingList.selectionColor);
		} else {
			label.setBackground(Color.WHITE);
		}

		return label;
	}
}
