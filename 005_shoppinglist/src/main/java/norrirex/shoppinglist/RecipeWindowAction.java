package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Shows the selected recipe in its own window.
 */
class RecipeWindowAction extends RecipeAction {

	private final RecipePanel2 panel;

	RecipeWindowAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("fullScreenRecipeItem"), FileUtils.loadIcon("fullscreen.png"), AppInstaller.getLocalizedString("cookingViewTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.shareSelectedRecipe();
	}
}
