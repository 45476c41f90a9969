/*
 * A clipboard-import action with its own label, icon and tip; the panel's pasteRecipeFromClipboard
 * does all of the reading and adding.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Imports the recipes on the clipboard into the cookbook.
 */
class ImportRecipeAction extends RecipeAction {

	private final RecipePanel2 panel;

	ImportRecipeAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("importRecipeFromClipboardItem"), FileUtils.loadIcon("paste.png"), AppInstaller.getLocalizedString("importTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.pasteRecipeFromClipboard();
	}
}
