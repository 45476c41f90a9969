package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Font;

/**
 * The heading row of a group of the printed or previewed shopping list: a category, an aisle, a
 * supermarket or the list itself, in capitals, cut to the text length. Printed headings take the
 * print font and the text colour of the settings.
 */
public class PrintCategoryRenderer {

	private final int textLength;
	private CategoryHeader header;

	public PrintCategoryRenderer(int width, int textLength, boolean print) {
		this.textLength = textLength;
		header = new CategoryHeader(" ", true, 5, width);
		if (print) {
			header.setHeaderFont(ShoppingList.getPrintFont().deriveFont(Font.BOLD));
			header.setHeaderColor(Color.decode(ShoppingList.getProperty("textColor")));
		}
	}

	/** The heading of the group that the value names. */
	public CategoryHeader getComponent(Object value) {
		String name;
		if (value instanceof CategoryNode)
			name = ((CategoryNode) value).getName();
		else if (value instanceof ItemSnapshot)
			name = ((ItemSnapshot) value).getName();
		else if (value instanceof SavedItem)
			name = ((SavedItem) value).getName();
		else if (value instanceof Template)
			name = ((Template) value).getName();
		else
			name = String.valueOf(value);
		name = name.toUpperCase();
		if (name.length() > textLength)
			name = name.substring(0, textLength);
		header.setText(name);
		return header;
	}

	public void release() {
		header = null;
	}
}
