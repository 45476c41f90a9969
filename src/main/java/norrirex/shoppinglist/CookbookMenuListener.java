package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * An item of the cookbook's export menu (RecipeExporter.buildExportMenu): the selected recipes
 * are exported to a file in the format that the item names.
 */
class CookbookMenuListener implements ActionListener {

	private final RecipePanel2 panel;

	CookbookMenuListener(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.shareRecipesWithCategory(((JMenuItem) e.getSource()).getText());
	}
}
