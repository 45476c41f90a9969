package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Full Screen of the recipe list's tool bar and pop-up menu: shows the selected recipe in the
 * full-screen cooking view.
 */
class FullScreenRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	FullScreenRecipeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("fullScreenRecipeItem"), FileUtils.loadIcon("fullscreen.png"), AppInstaller.getLocalizedString("cookingViewTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.showCookingView();
	}
}
