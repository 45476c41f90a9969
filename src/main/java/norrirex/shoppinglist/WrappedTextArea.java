package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JTextArea;

/**
 * A text to read, wrapped at a fixed width in pixels, at word ends when wrapWords is set.
 */
public class WrappedTextArea extends JTextArea {

	public WrappedTextArea(String text, int width, boolean wrapWords) {
		super(text);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(wrapWords);
		setColumns(1);
		setSize(new Dimension(width, Short.MAX_VALUE));
		setPreferredSize(new Dimension(width, getPreferredSize().height));
	}
}
