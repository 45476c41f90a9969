/*
 * A recipe action with a localized label, the share icon and a tip; when run, it hands the upload
 * of the selected recipe to its recipe panel.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Shares the selected recipe in the online recipe database.
 */
class UploadRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	UploadRecipeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("shareRecipeItem"), FileUtils.loadIcon("share.png"), AppInstaller.getLocalizedString("shareRecipeTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.uploadRecipeToServer();
	}
}
