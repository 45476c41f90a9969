package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Shows the selected recipe in its own window, from which the cooking view opens.
 */
class FullScreenAction extends RecipeAction {

	private final RecipePanel2 panel;

	FullScreenAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("cookingViewItem"), FileUtils.loadIcon("fullscreen.png"), AppInstaller.getLocalizedString("cookingViewTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.showCookingView();
	}
}
