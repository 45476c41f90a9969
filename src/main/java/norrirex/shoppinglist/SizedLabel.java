package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label of a given preferred size, as a table cell shows it.
 */
public class SizedLabel extends JLabel {
	private final int width;
	private final int height;

	public SizedLabel(String text, int width, int height) {
		super(text);
		this.width = width;
		this.height = height;
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}
}
