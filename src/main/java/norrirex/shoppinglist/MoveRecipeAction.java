package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Moves the selected recipes to another cookbook, chosen in a list.
 */
class MoveRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	MoveRecipeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("moveRecipeItem"), FileUtils.loadIcon("move.png"), null);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		String id = CookbookChooser.chooseCookbook(panel, (String) getValue(NAME));
		if (id != null) {
			panel.moveRecipesToCookbook(id);
		}
	}
}
