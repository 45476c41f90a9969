package norrirex.shoppinglist;

import java.awt.Dimension;

/**
 * The category prompt and combo box of the recipe tool bar: it keeps its preferred size, so the
 * tool bar does not stretch it.
 */
class CategoryRowPanel extends GridBagHelper {

	CategoryRowPanel(RecipePanel2 panel) {
		super();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
