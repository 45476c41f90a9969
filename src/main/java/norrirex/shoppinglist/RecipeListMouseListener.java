package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a recipe of the direct access list opens it in a window of its own.
 * (The cookbook's list has ItemListDoubleClickAdapter.)
 */
class RecipeListMouseListener extends MouseAdapter {

	private final DirectAccessRecipePanel panel;

	RecipeListMouseListener(DirectAccessRecipePanel panel) {
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() >= 2
				&& DirectAccessRecipePanel.getRecipeList(panel).locationToIndex(e.getPoint()) != -1)
			panel.openRecipeWindow();
	}
}
