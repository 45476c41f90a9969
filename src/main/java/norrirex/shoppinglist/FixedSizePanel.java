/*
 * Tool panel held at its minimum size, because its preferred and maximum sizes both report the
 * minimum.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

class FixedSizePanel extends ToolPanel {
	private final DirectAccessRecipePanel da;

	FixedSizePanel(DirectAccessRecipePanel da) {
		super();
		this.da = da;
	}

	public Dimension getPreferredSize() {
		return (getMinimumSize());
	}

	public Dimension getMaximumSize() {
		return (getMinimumSize());
	}
}
