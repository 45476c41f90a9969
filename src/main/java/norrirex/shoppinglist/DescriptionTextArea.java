package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JTextArea;

/** The details of the supermarket chosen in the list of an online search, 300 pixels wide. */
class DescriptionTextArea extends JTextArea {
	private final SupermarketPanel owner;

	DescriptionTextArea(SupermarketPanel owner) {
		super();
		this.owner = owner;
	}

	public Dimension getPreferredSize() {
		return new Dimension(300, super.getPreferredSize().height);
	}
}
