package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * A text field of a fixed width in pixels; its height follows the look and feel.
 */
public class FixedWidthTextField extends JTextField {

	private final int width;

	public FixedWidthTextField(String text, int width) {
		super(text);
		this.width = width;
	}

	/** The text field of a server dialog's string choice, as wide as its password field. */
	public FixedWidthTextField(Object owner) {
		this("", 250);
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}

	/** A tool bar short of room (RecipeFrame) keeps the field at its width. */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
