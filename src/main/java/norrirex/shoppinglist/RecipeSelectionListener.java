package norrirex.shoppinglist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The direct access recipe list's selection is the recipe that the tabs show; with no selection
 * the tabs are cleared. (The cookbook's list has SelectionHandler.)
 */
class RecipeSelectionListener implements ListSelectionListener {

	private final DirectAccessRecipePanel panel;

	RecipeSelectionListener(DirectAccessRecipePanel panel) {
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		IngredientSelectionList list = DirectAccessRecipePanel.getRecipeList(panel);
		if (list.isSelectionEmpty()) {
			panel.clearSelection();
		} else if (panel.selectedRecipe != list.getSelectedItem()) {
			panel.selectedRecipe = list.getSelectedItem();
			if (panel.selectedRecipe != null)
				panel.showRecipe();
			else
				panel.clearSelection();
		}
	}
}
