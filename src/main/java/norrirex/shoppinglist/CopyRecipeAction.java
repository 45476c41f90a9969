package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Adds a scaled copy of the selected recipe to the cookbook.
 */
class CopyRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	CopyRecipeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("copyRecipeItem"), FileUtils.loadIcon("scale.png"), AppInstaller.getLocalizedString("copyRecipeTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.createRecipe();
	}
}
