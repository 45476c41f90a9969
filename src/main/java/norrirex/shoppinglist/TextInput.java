package norrirex.shoppinglist;

import javax.swing.JTextField;

/** A text field with a text and a width in columns. */
public class TextInput extends JTextField {

	public TextInput(String text, int columns) {
		super(text, columns);
	}
}
