/*
 * A text area whose preferred width is always 600 pixels, while its preferred height is still
 * computed from its text by JTextArea.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JTextArea;

class WideTextArea extends JTextArea {
	private final SupermarketPanel owner;

	WideTextArea(SupermarketPanel owner, String s) {
		super(s);
		this.owner = owner;
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(600, super.getPreferredSize().height);				
	}
}
