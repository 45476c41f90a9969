package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The title of a section of a printed or shown list: in bold or plain, with space below it, as
 * wide as the section.
 */
public class TitleLabel extends JLabel {
	private final int width;

	public TitleLabel(String text, boolean bold, int spaceBelow, int width) {
		super(text);
		this.width = width;
		setFont(ShoppingList.getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN));
		setBorder(BorderFactory.createEmptyBorder(0, 0, spaceBelow, 0));
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}
}
