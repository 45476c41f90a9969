/*
 * An action labelled and tipped from localized strings with the send icon; performing it has the
 * recipe panel export its selected recipes.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Sends the selected recipes by e-mail.
 */
class EmailRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	EmailRecipeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("emailRecipeItem"), FileUtils.loadIcon("send.png"), AppInstaller.getLocalizedString("sendRecipeTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.exportSelectedRecipes();
	}
}
