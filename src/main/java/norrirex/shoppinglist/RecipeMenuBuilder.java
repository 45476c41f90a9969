package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The export menu of the Direct Access panel (populateMenu): each format item exports the
 * selected online recipes to a file in that format.
 */
class RecipeMenuBuilder implements ActionListener {
	private final DirectAccessRecipePanel owner;

	RecipeMenuBuilder(DirectAccessRecipePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The item's text is the format name that RecipeExporter.writeRecipesFile compares.
		String format = ((JMenuItem) e.getSource()).getText();
		RecipeExporter.exportRecipesToFile(format, owner.getSelectedRecipes(), "");
	}
}
