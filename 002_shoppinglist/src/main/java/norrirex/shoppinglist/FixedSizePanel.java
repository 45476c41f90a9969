/*
 * Item panel that always reports a preferred size of 400 by 300 pixels, whatever it contains.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

class FixedSizePanel extends ItemPanel2 {
	private final Store store;

	FixedSizePanel(Store store, boolean flag) {
		super(flag);
		this.store = store;
	}

	public Dimension getPreferredSize() {
		return new Dimension(400, 300);
	}
}
