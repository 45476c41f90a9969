package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label of a fixed width in pixels; its height follows its text and font.
 */
public class FixedWidthLabel extends JLabel {

	private final int width;

	public FixedWidthLabel(String text, int width) {
		super(text);
		this.width = width;
	}

	/** The alignment is one of SwingConstants' horizontal alignments. */
	public FixedWidthLabel(String text, int horizontalAlignment, int width) {
		super(text, horizontalAlignment);
		this.width = width;
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}
}
