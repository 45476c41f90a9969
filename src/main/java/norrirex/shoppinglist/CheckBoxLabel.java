package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JCheckBox;

/**
 * A check box with its label, of a fixed width.
 */
public class CheckBoxLabel extends JCheckBox {

	private final int width;

	public CheckBoxLabel(String text, int width) {
		super(text);
		this.width = width;
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
