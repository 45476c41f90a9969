/*
 * The search field of the toolbar is a fixed-size text field that shows a tooltip.
 */
package norrirex.shoppinglist;

import javax.swing.JTextField;

/**
 * The search field of the shopping list toolbar.
 */
class SearchField extends JTextField {

	private final ShoppingListPanel owner;

	SearchField(ShoppingListPanel owner, String text, int width) {
		super(text);
		this.owner = owner;
		setToolTipText(Messages.getString("searchTip"));
		// The width is twice the given value and the height is the font's preferred one; setting
		// the maximum size too stops a stretching layout from widening it.
		java.awt.Dimension size = new java.awt.Dimension(width * 2, getPreferredSize().height);
		setPreferredSize(size);
		setMaximumSize(size);
	}
}
