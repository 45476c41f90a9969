package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Font;

/** The heading of a group of the printed shopping list, in the font and colour of the print. */
public class CategoryHeader extends TitleLabel {

	public CategoryHeader(String text, boolean bold, int spaceBelow, int width) {
		super(text, bold, spaceBelow, width);
	}

	public void setHeaderFont(Font font) {
		setFont(font);
	}

	public void setHeaderColor(Color color) {
		setForeground(color);
	}
}
