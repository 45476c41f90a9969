/*
 * Builds a toolbar action whose label and icon come from resources; each trigger only calls the
 * panel's toggleCookbookLock, and the action keeps no state.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Switches the recipe list between chapters and categories.
 */
class CategoryModeAction extends RecipeAction {

	private final RecipePanel2 panel;

	CategoryModeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("chapterModeItem"), FileUtils.loadIcon("toggle.png"), null);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.toggleCookbookLock();
	}
}
