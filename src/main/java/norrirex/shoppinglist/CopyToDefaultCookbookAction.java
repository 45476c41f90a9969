/*
 * Recipe action whose only work is to hand off to the panel's copyRecipesToDefaultCookbook; unlike
 * CopyToCookbookAction it asks for no destination.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Copies the selected recipes into the default cookbook.
 */
class CopyToDefaultCookbookAction extends RecipeAction {

	private final RecipePanel2 panel;

	CopyToDefaultCookbookAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("copyToDefaultCookbookItem"), FileUtils.loadIcon("cookbookSmall.png"), null);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.copyRecipesToDefaultCookbook();
	}
}
