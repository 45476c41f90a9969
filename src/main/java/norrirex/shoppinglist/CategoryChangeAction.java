package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The category (or section) chosen in the tool bar's combo box filters the recipe list.
 */
class CategoryChangeAction implements ActionListener {

	private final RecipePanel2 panel;

	CategoryChangeAction(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.refreshCategoryList();
	}
}
